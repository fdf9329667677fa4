/*
 * Lists the music, effect, caption and sticker objects on the editing timeline as horizontal bars,
 * and lets the user drag a bar's two end handles to change its time range. convert sizes and
 * offsets each bar from the object's in and out points times widthPerSecond, and shows handles
 * only on the row at mSelectPos. A drag runs onMoveStartListener, then onLeftListener or
 * onRightListener calls, then onMoveOverListener. The handlers turn pixel slides into time, keep
 * at least minPoint of length, write the new range back to the SDK object and rebind the row,
 * while the scale scroll view stays locked.
 */
package com.telnevia.edit.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telnevia.edit.R;
import com.telnevia.edit.customize.mediaClip.ViLeftImageView;
import com.telnevia.edit.customize.mediaClip.ViOnPullListener;
import com.telnevia.edit.customize.mediaClip.ViRightImageView;
import com.telnevia.edit.customize.timescale.ViScaleHorizontalScrollView;
import com.telnevia.edit.model.media.ViMediaEffectBean;
import com.telnevia.edit.model.media.ViMediaMusicBean;
import com.telnevia.edit.model.media.ViMediaStickerBean;
import com.telnevia.edit.model.media.ViMediaTextBean;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;
import com.telnevia.edit.utils.ViLogUtils;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;

import java.util.List;

/**
 * 剪辑界面的适配器，用于列出时间线上的音乐、特效、字幕、贴纸
 * 实现了拖动两端调整其时间范围
 */
public class ViMediaClipAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements ViOnPullListener {

    private static final String TAG = "ViMediaClipAdapter";

    /**
     * 音乐布局
     */
    public static final int TYPE_LEVEL_MUSIC = 0;
    /**
     * 特效布局
     */
    public static final int TYPE_LEVEL_EFFECT = 1;
    /**
     * 字幕布局
     */
    public static final int TYPE_LEVEL_TEXT = 2;
    /**
     * 贴纸布局
     */
    public static final int TYPE_LEVEL_STICKER = 3;
    /**
     * 空布局
     */
    public static final int TYPE_LEVEL_EMPTY = 9;

    /**
     * adapter里的选择的位置，通过mSelectPos可以判断当前是第几个哪个位置的布局被点击
     */
    public int mSelectPos = -1;

    /**
     * Timeline scroller whose scrolling is switched off in onMoveStartListener and back on in
     * onMoveOverListener.
     */
    private ViScaleHorizontalScrollView mScaleScrollView;

    //字幕或特效新改变的基本点
    private long newInPoint = 0;
    /**
     * Both are overwritten on each effect, caption or sticker drag step with the clamped point
     * just written to the object.
     */
    private long newOutPoint = 0;
    //一开始选中的时间
    private long mInPoint = 0;
    /**
     * Reloaded from the selected object at the start of each drag step, so every step adds its
     * slide to the object's current point, not to the range at selection time.
     */
    private long mOutPoint = 0;
    //支持的最小截取时长（3秒）
    private long minPoint = (long) (ViMediaClipActivity.NS_TIME_BASE * 3);
    //改变时间轴屏幕的比例
    private double widthPerSecond;

    /**
     * Trim-out of the music clip captured in setSelectPos; right-hand drags on music never push
     * the trim-out past it, so a clip shortened after selection can only be lengthened back to
     * this value.
     */
    private long maxTrimout;

    /**
     * The four content types share the bar layout and differ only in the drawables and text set in
     * convert; TYPE_LEVEL_EMPTY gets its own layout.
     */
    public ViMediaClipAdapter(List<MultiItemEntity> data,ViScaleHorizontalScrollView scrollView) {
        super(data);
        ViLogUtils.d(TAG,"data.size:"+data.size());
        addItemType(TYPE_LEVEL_MUSIC, R.layout.item_media_clip);
        addItemType(TYPE_LEVEL_EFFECT, R.layout.item_media_clip);
        addItemType(TYPE_LEVEL_TEXT, R.layout.item_media_clip);
        addItemType(TYPE_LEVEL_STICKER, R.layout.item_media_clip);
        addItemType(TYPE_LEVEL_EMPTY, R.layout.item_media_empty);
        mScaleScrollView = scrollView;
    }

    public double getWidthPerSecond() {
        return widthPerSecond;
    }

    /**
     * Pixels per NS_TIME_BASE unit of time; convert reads it when binding, so rows already on
     * screen keep the old scale until rebound, and both drag handlers divide by it.
     */
    public void setWidthPerSecond(double widthPerSecond) {
        this.widthPerSecond = widthPerSecond;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // Handles are made visible only on the selected row; unselected rows also have their
        // outline background cleared, because a recycled holder may still carry the selected
        // outline from another row.
        if (mSelectPos == helper.getLayoutPosition()) {
            helper.setGone(R.id.iv_media_left, true).setGone(R.id.iv_media_right, true);
        } else {
            helper.setGone(R.id.iv_media_left, false).setGone(R.id.iv_media_right, false);
            helper.setBackgroundRes(R.id.rl_media_clip, 0);
        }
        final LinearLayout clipLayout = helper.getView(R.id.rl_media_clip);
        // The cast requires the bar's parent in the layout to be a RelativeLayout; its width and
        // left margin place the bar on the timeline.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipLayout.getLayoutParams();
        //其他类型时保持inPoint=0，outPoint=0
        long inPoint = 0;
        long outPoint = 0;
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_MUSIC:
                ViMediaMusicBean mediaMusic = (ViMediaMusicBean) item;
                helper.setBackgroundRes(R.id.ll_media_clip, R.drawable.vib_bj_byyljj)
                        .setBackgroundRes(R.id.iv_meida_clip, R.drawable.vib_bj_btianjiayinyue)
                        .setText(R.id.tv_type_detailed, mediaMusic.getName());
                if (mSelectPos == helper.getLayoutPosition()) {
                    helper.setBackgroundRes(R.id.rl_media_clip, R.drawable.shape_edit_music);
                }
                helper.setImageResource(R.id.iv_media_left, R.drawable.vib_bj_yyljja);
                helper.setImageResource(R.id.iv_media_right, R.drawable.vib_bj_yyljjb);
                // Music bars are drawn from the clip's timeline in and out points, while drags on
                // music change its trim points instead.
                inPoint = mediaMusic.getNvsAudioClip().getInPoint();
                outPoint = mediaMusic.getNvsAudioClip().getOutPoint();
                break;
            case TYPE_LEVEL_EFFECT:
                ViMediaEffectBean effect = (ViMediaEffectBean) item;
                helper.setBackgroundRes(R.id.ll_media_clip, R.drawable.vib_bj_btxljj)
                        .setBackgroundRes(R.id.iv_meida_clip, R.drawable.vib_bj_btianjiatexiao)
                        .setText(R.id.tv_type_detailed, effect.getName());
                if (mSelectPos == helper.getLayoutPosition()) {
                    helper.setBackgroundRes(R.id.rl_media_clip, R.drawable.shape_edit_effet);
                }
                helper.setImageResource(R.id.iv_media_left, R.drawable.vib_bj_txljja);
                helper.setImageResource(R.id.iv_media_right, R.drawable.vib_bj_txljjb);
                inPoint = effect.getVideoFx().getInPoint();
                outPoint = effect.getVideoFx().getOutPoint();
                break;
            case TYPE_LEVEL_TEXT:
                ViMediaTextBean mediaText = (ViMediaTextBean) item;
                helper.setBackgroundRes(R.id.ll_media_clip, R.drawable.vib_bj_bwzljj)
                        .setBackgroundRes(R.id.iv_meida_clip, R.drawable.vib_bj_btianjiawenzi)
                        .setText(R.id.tv_type_detailed, mediaText.getCaption().getText());
                if (mSelectPos == helper.getLayoutPosition()) {
                    helper.setBackgroundRes(R.id.rl_media_clip, R.drawable.shape_edit_word);
                }
                helper.setImageResource(R.id.iv_media_left, R.drawable.vib_bj_wzljja);
                helper.setImageResource(R.id.iv_media_right, R.drawable.vib_bj_wzljjb);
                inPoint = mediaText.getCaption().getInPoint();
                outPoint = mediaText.getCaption().getOutPoint();
                break;
            case TYPE_LEVEL_STICKER:
                ViMediaStickerBean mediaSticker = (ViMediaStickerBean) item;
                helper.setBackgroundRes(R.id.ll_media_clip, R.drawable.vib_bj_btzljj)
                        .setBackgroundRes(R.id.iv_meida_clip, R.drawable.vib_bj_btianjiatietu)
                        .setText(R.id.tv_type_detailed, "贴纸");
                if (mSelectPos == helper.getLayoutPosition()) {
                    helper.setBackgroundRes(R.id.rl_media_clip, R.drawable.shape_edit_sticker);
                }
                helper.setImageResource(R.id.iv_media_left, R.drawable.vib_bj_tzljja);
                helper.setImageResource(R.id.iv_media_right, R.drawable.vib_bj_tzljjb);
                inPoint = mediaSticker.getSticker().getInPoint();
                outPoint = mediaSticker.getSticker().getOutPoint();
                break;
            default:
        }
        ViLeftImageView left = helper.getView(R.id.iv_media_left);
        ViRightImageView right = helper.getView(R.id.iv_media_right);
        // Both handles report back to this adapter, and the handlers act on mSelectPos rather than
        // on this row, which matches because handles are visible only on the selected row.
        left.setOnPullListener(this);
        right.setOnPullListener(this);
        // Width is the duration in NS_TIME_BASE units times widthPerSecond, plus 0.5, passed
        // through Math.round: with widthPerSecond 100 and a range of 2 to 5 units, 300.5 rounds to
        // 301 pixels.
        layoutParams.width = (int) Math.round(getWidthPerSecond() * ((outPoint - inPoint) / ViMediaClipActivity.NS_TIME_BASE) + 0.5);
        // Left margin is the in point scaled the same way and truncated: an in point of 2 units at
        // 100 pixels per unit gives a 200 pixel offset.
        layoutParams.setMargins((int) (getWidthPerSecond() * (inPoint / ViMediaClipActivity.NS_TIME_BASE)), 0, 0, 0);
        clipLayout.setLayoutParams(layoutParams);
    }

    /**
     * 选择修改当前选择的item位置，并刷新前后两个item
     *
     * @param pos 选择的item位置
     */
    public void setSelectPos(int pos) {
        //选择的是同一个时不处理
        if (pos == mSelectPos) {
            return;
        }
        // The old position is kept so both the deselected and the newly selected rows are rebound
        // and redraw their handles and outline.
        int lastPos = mSelectPos;
        mSelectPos = pos;
        if (mSelectPos != -1) {
            // Only music rows record maxTrimout; selecting another type leaves the previous value
            // in place.
            if (getData().get(mSelectPos).getItemType() == TYPE_LEVEL_MUSIC) {
                maxTrimout = ((ViMediaMusicBean) getData().get(mSelectPos)).getNvsAudioClip().getTrimOut();
            }
        }
        notifyItemChanged(lastPos);
        notifyItemChanged(mSelectPos);
    }

    //拖动左边改变时间
    @Override
    public void onLeftListener(float slide) {
        ViLogUtils.e("slide:" + slide);
        // Pixel slide becomes time: a slide of 50 at widthPerSecond 100 is 0.5, and multiplying by
        // NS_TIME_BASE gives half a unit; a negative slide moves the point earlier.
        double changeTime = slide / widthPerSecond;
        changeTime = changeTime * ViMediaClipActivity.NS_TIME_BASE;
        MultiItemEntity lastObject = getData().get(mSelectPos);
        if (mSelectPos != -1) {
            switch (lastObject.getItemType()) {
                case TYPE_LEVEL_MUSIC:
                    ViLogUtils.d(TAG, "TYPE_LEVEL_MUSIC");
                    NvsAudioClip audioclip = ((ViMediaMusicBean) getData().get(mSelectPos)).getNvsAudioClip();
                    // For music the trim-in point inside the audio source moves, not the clip's
                    // timeline in point.
                    long newCutIn = (long) (audioclip.getTrimIn() + changeTime);

                    // Trim-in is clamped to at least 0 and then to at most trimOut minus minPoint;
                    // the upper bound is applied last, so it wins when both apply.
                    if (newCutIn <= 0) {
                        newCutIn = 0;
                    }
                    if (newCutIn >= (audioclip.getTrimOut() - minPoint)) {
                        newCutIn = audioclip.getTrimOut() - minPoint;
                    }
                    ViLogUtils.d(TAG,"getTrimIn before:"+newCutIn);
                    audioclip.changeTrimInPoint(newCutIn, true);
                    break;
                case TYPE_LEVEL_EFFECT:
                    NvsTimelineVideoFx effect = ((ViMediaEffectBean) getData().get(mSelectPos)).getVideoFx();
                    if (effect != null) {
                        mInPoint = effect.getInPoint();
                        mOutPoint = effect.getOutPoint();
                    }
                    newInPoint = (long) (mInPoint + changeTime);
                    // Only the minimum length is enforced here: if the new in point leaves
                    // minPoint or less before the out point, it becomes exactly outPoint minus
                    // minPoint. With minPoint 3 units and a range of 2 to 6, a slide of +2 gives
                    // 4, leaving 2, so it is set to 3.
                    if (mOutPoint - newInPoint <= minPoint) {
                        newInPoint = mOutPoint - minPoint;
                    }
                    effect.changeInPoint(newInPoint);
                    break;
                case TYPE_LEVEL_TEXT:
                    NvsTimelineCaption caption = ((ViMediaTextBean) getData().get(mSelectPos)).getCaption();
                    mInPoint = caption.getInPoint();
                    mOutPoint = caption.getOutPoint();
                    newInPoint = (long) (mInPoint + changeTime);
                    if (mOutPoint - newInPoint <= minPoint) {
                        newInPoint = mOutPoint - minPoint;
                    }
                    caption.changeInPoint(newInPoint);
                    break;
                case TYPE_LEVEL_STICKER:
                    NvsTimelineAnimatedSticker sticker = ((ViMediaStickerBean) getData().get(mSelectPos)).getSticker();
                    mInPoint = sticker.getInPoint();
                    mOutPoint = sticker.getOutPoint();
                    newInPoint = (long) (mInPoint + changeTime);
                    if (mOutPoint - newInPoint <= minPoint) {
                        newInPoint = mOutPoint - minPoint;
                    }
                    sticker.changeInPoint(newInPoint);
                    break;
            }
            // Rebinding the row makes convert recompute its width and margin from the changed
            // points.
            notifyItemChanged(mSelectPos);
        }
    }

    //拖动右边改变时间
    @Override
    public void onRightListener(float slide) {
        ViLogUtils.e("slide:" + slide);
        double changeTime = slide / widthPerSecond;
        changeTime = changeTime * ViMediaClipActivity.NS_TIME_BASE;
        if (mSelectPos != -1) {
            switch (getData().get(mSelectPos).getItemType()) {
                case TYPE_LEVEL_MUSIC: {
                    NvsAudioClip audioClip = ((ViMediaMusicBean) getData().get(mSelectPos)).getNvsAudioClip();
                    // Music moves trim-out; the first clamp caps it at maxTrimout from selection
                    // time, then the second raises it to trimIn plus minPoint, which wins if the
                    // two conflict.
                    long newCutOut = (long) (audioClip.getTrimOut() + changeTime);
                    if (newCutOut >= maxTrimout) {
                        newCutOut = maxTrimout;
                    }
                    if (newCutOut <= (audioClip.getTrimIn() + minPoint)) {
                        newCutOut = audioClip.getTrimIn() + minPoint;
                    }
                    audioClip.changeTrimOutPoint(newCutOut, true);
                    break;
                }
                case TYPE_LEVEL_EFFECT:
                    NvsTimelineVideoFx mVideoFx = ((ViMediaEffectBean) getData().get(mSelectPos)).getVideoFx();
                    if (mVideoFx != null) {
                        mOutPoint = mVideoFx.getOutPoint();
                        mInPoint = mVideoFx.getInPoint();
                    }
                    newOutPoint = (long) (mOutPoint + changeTime);
                    // Mirror of the left-hand rule: the out point stays at least minPoint after
                    // the in point; with a range of 2 to 6 and minPoint 3, a slide of -2 gives 4,
                    // which is raised to 5.
                    if (newOutPoint - mInPoint <= minPoint) {
                        newOutPoint = mInPoint + minPoint;
                    }
                    mVideoFx.changeOutPoint(newOutPoint);
                    break;
                case TYPE_LEVEL_TEXT:
                    NvsTimelineCaption modelMediaText = ((ViMediaTextBean) getData().get(mSelectPos)).getCaption();
                    mOutPoint = modelMediaText.getOutPoint();
                    mInPoint = modelMediaText.getInPoint();
                    newOutPoint = (long) (mOutPoint + changeTime);
                    if (newOutPoint - mInPoint <= minPoint) {
                        newOutPoint = mInPoint + minPoint;
                    }
                    modelMediaText.changeOutPoint(newOutPoint);
                    break;
                case TYPE_LEVEL_STICKER:
                    NvsTimelineAnimatedSticker timelineSticker = ((ViMediaStickerBean) getData().get(mSelectPos)).getSticker();
                    mOutPoint = timelineSticker.getOutPoint();
                    mInPoint = timelineSticker.getInPoint();
                    newOutPoint = (long) (mOutPoint + changeTime);
                    if (newOutPoint - mInPoint <= minPoint) {
                        newOutPoint = mInPoint + minPoint;
                    }
                    timelineSticker.changeOutPoint(newOutPoint);
                    break;
            }
            notifyItemChanged(mSelectPos);
        }
    }

    //松开拉动条时取消音乐的裁剪状态，并恢复时间轴滚动
    @Override
    public void onMoveOverListener() {
        ViLogUtils.e("onMoveOverListener():");

        // Clears the crop flag that onMoveStartListener set on the music bean; other types have no
        // such flag.
        if (getData().get(mSelectPos).getItemType() == TYPE_LEVEL_MUSIC) {
            ((ViMediaMusicBean) getData().get(mSelectPos)).setCrop(false);
        }
        // Scrolling is re-enabled and the move flag cleared, undoing both steps of
        // onMoveStartListener.
        mScaleScrollView.setScrollable(true);
        mScaleScrollView.setMove(false);
    }

    //开始拉动条时将音乐标记为裁剪状态，并禁止时间轴滚动
    @Override
    public void onMoveStartListener() {
        ViLogUtils.d(TAG,"onMoveStartListener");
        // mSelectPos must point at a valid row before a drag starts, since it indexes the data
        // directly; a music bean is marked as being cropped for the length of the drag.
        if (getData().get(mSelectPos).getItemType() == ViMediaClipAdapter.TYPE_LEVEL_MUSIC) {
            ((ViMediaMusicBean) getData().get(mSelectPos)).setCrop(true);
        }
        // Scrolling is locked and the move flag set until onMoveOverListener reverses both.
        mScaleScrollView.setScrollable(false);
        mScaleScrollView.setMove(true);
    }
}

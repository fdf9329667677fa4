/*
 * Shows each clip of an NvsTimeline as a draggable thumbnail strip whose width is widthPerSecond
 * times its duration. Only the selected clip shows trim handles and a border. Handle drags arrive
 * through the ViOnPullListener callbacks, which turn pixel distance into time and move the clip's
 * trim in or out point, always leaving at least minTrim of footage. setWidthPerSecond must be
 * called before binding and setSelectPos before a drag, since both feed the trim math. Transition
 * buttons sit on the clip after each boundary and are hidden beside the selected clip and on the
 * first item.
 */
package com.telnevia.edit.adapter;

import static com.telnevia.edit.ui.activity.ViMediaClipActivity.NS_TIME_BASE;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViMultiThumbnailSequenceView;
import com.telnevia.edit.customize.mediaClip.ViLeftImageView;
import com.telnevia.edit.customize.mediaClip.ViOnPullListener;
import com.telnevia.edit.customize.mediaClip.ViRightImageView;
import com.telnevia.edit.model.media.ViMediaClipVideoBean;
import com.telnevia.edit.mssdk.MediaClipManager;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;
import com.telnevia.edit.utils.ViLogUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;

import java.util.List;

public class ViClipVideoAdapter extends BaseItemDraggableAdapter<ViMediaClipVideoBean, BaseViewHolder> implements ViOnPullListener{
    private static final String TAG = "ViClipVideoAdapter";
    private List<ViMediaClipVideoBean> data;
    private ViMediaClipActivity mClipActivity;
    //当前缩略视频图每秒对应的宽度
    private double widthPerSecond;
    //转场图标
    int[] icon = {R.drawable.vib_bj_wuzc_sel, R.drawable.vib_bj_danrdczc_sel, R.drawable.vib_bj_fangzzc_sel, R.drawable.vib_bj_fanyezc_sel,
                  R.drawable.vib_bj_shengzjrzc_sel, R.drawable.vib_bj_juanyezc_sel, R.drawable.vib_bj_jiantxgzc_sel, R.drawable.vib_bj_xingxzc_sel,
                  R.drawable.vib_bj_shanghzc_sel, R.drawable.vib_bj_shangbzc_sel, R.drawable.vib_bj_zuotlzc_sel, R.drawable.vib_bj_shangtlzc_sel,
                  R.drawable.vib_bj_xiexlkzc_sel, R.drawable.vib_bj_lakaizc_sel, R.drawable.vib_bj_tantiaoxy_sel, R.drawable.vib_bj_fanyezc_sel,
                  R.drawable.vib_bj_kuaisuzc_sel, R.drawable.vib_bj_fanyezc_sel, R.drawable.vib_bj_shizhongzc_sel, R.drawable.vib_bj_xiexlkzc_sel,
                  R.drawable.vib_bj_yuanzc_sel, R.drawable.vib_bj_zhucifz_sel, R.drawable.vib_bj_cachuzc_sel};
    //选中裁剪item
    private int mSelectPos = -1;
    //选中转场
    private int mSelectTransition = -1;
    //是否左边裁剪
    private boolean isLeftCrop;
    /**
     * Used only to seek the preview after a left-handle drag ends.
     */
    private NvsStreamingContext mStreamingContext;
    private NvsTimeline mTimeline;
    //最大裁剪距离
    private long maxTrimout = 0;
    //当前裁剪视频
    private ViMediaClipVideoBean mediaClipVideoBean;
    //最小裁剪值 秒
    public static final long minTrim = (long)(3.0 * ViMediaClipActivity.NS_TIME_BASE);
    private Context context;
    /**
     * Cropping defaults to the left side, so the first crop binding scrolls the strip to the trim
     * in point.
     */
    public ViClipVideoAdapter(ViMediaClipActivity context, List<ViMediaClipVideoBean> _data, NvsStreamingContext streamingContext, NvsTimeline timeline) {
        super(R.layout.item_clip_video, _data);
        data = _data;
        mClipActivity = context;
        isLeftCrop = true;
        mTimeline = timeline;
        mStreamingContext = streamingContext;
    }

    /**
     * Widths are this value times a duration divided by NS_TIME_BASE, so with 100 a 4.5 s clip is
     * 450 px wide, whatever the parameter name says.
     */
    public void setWidthPerSecond(double mPixelPerMicrosecond) {
        widthPerSecond = mPixelPerMicrosecond;
    }

    /**
     * 选中转场
     */
    public void setSelectTransition(int pos){
        // Both the old and the new transition item are redrawn so only one shows the highlight.
        int tempTr = mSelectTransition;
        mSelectTransition = pos;
        notifyItemChanged(tempTr);
        notifyItemChanged(pos);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViMediaClipVideoBean item) {
        ViMultiThumbnailSequenceView thumbnailSequenceView = helper.getView(R.id.sequenceView);
        //设置缩略图进度条
        thumbnailSequenceView.setThumbnailSequenceDescArray(item.getSequenceDescs());
        //设置每微秒像素比例
        thumbnailSequenceView.setPixelPerMicrosecond(item.getPixelPerMicrosecond());
        //判断是否需要显示转场按钮
        if(mSelectPos == 0 && getItemCount() > 1 ){
            if(helper.getLayoutPosition() == 1){
                helper.setVisible(R.id.rl_clip_transitions, false);
            }else{
                helper.setVisible(R.id.rl_clip_transitions, true);
            }

        }else if(mSelectPos == getItemCount() -1){
            if(mSelectPos == helper.getLayoutPosition()){
                helper.setVisible(R.id.rl_clip_transitions, false);
            }else{
                helper.setVisible(R.id.rl_clip_transitions, true);
            }
        }else{
            //选中的是前一个
            if(mSelectPos > 0){
                if(mSelectPos == helper.getLayoutPosition() -1 ||mSelectPos == helper.getLayoutPosition() ){
                    helper.setVisible(R.id.rl_clip_transitions, false);
                }else{
                    helper.setVisible(R.id.rl_clip_transitions, true);
                }

            }else if(mSelectPos == -1){
                helper.setVisible(R.id.rl_clip_transitions, true);
            }

        }
        // The first clip has no clip before it, so it never shows a transition button.
        if(helper.getLayoutPosition() == 0) helper.setVisible(R.id.rl_clip_transitions, false);
        //设置边框样式
        if(mSelectPos == helper.getLayoutPosition()){
            helper.setGone(R.id.iv_sequence_left, true).setGone(R.id.iv_sequence_right, true);
            helper.setBackgroundRes(R.id.root_clip_video, R.drawable.shape_edit_clip);
        }else{
            helper.setGone(R.id.iv_sequence_left, false).setGone(R.id.iv_sequence_right, false);
            helper.setBackgroundRes(R.id.root_clip_video, 0);
        }
        //设置手柄监听
        ViLeftImageView left = helper.getView(R.id.iv_sequence_left);
        ViRightImageView right = helper.getView(R.id.iv_sequence_right);
        // Every item's handles report here, but drags act on the clip cached by setSelectPos.
        left.setOnPullListener(this);
        right.setOnPullListener(this);
        LinearLayout rootClipVideo = helper.getView(R.id.root_clip_video);
        RelativeLayout.LayoutParams paramsItem = (RelativeLayout.LayoutParams)rootClipVideo.getLayoutParams();
        //当前是裁剪调整，设置view宽度
        if(item.isCrop()){
            NvsVideoClip clip = item.getVideoClip();
            double time = (clip.getTrimOut() - clip.getTrimIn())/clip.getSpeed();
            ViLogUtils.d("ViClipVideoAdapter", "videoClip.getSpeed():" + (clip.getSpeed()));
            ViLogUtils.d("ViClipVideoAdapter", "time:" + time  + "videoClip.getTrimOut():" + clip.getTrimOut());
            paramsItem.width = (int)(widthPerSecond * (time / NS_TIME_BASE));
            //左移到当前
            if(isLeftCrop){
                // After a left drag the strip is scrolled so its visible part begins at the new
                // trim in point.
                thumbnailSequenceView.scrollTo((int)(widthPerSecond *(clip.getTrimIn() / NS_TIME_BASE)),  0);
            }
        }else{
            // Outside a crop the width comes from the clip's in and out points on the timeline.
            paramsItem.width = (int)(widthPerSecond * (((item.getVideoClip().getOutPoint() - item.getVideoClip().getInPoint()) ) / NS_TIME_BASE));
        }

        ViLogUtils.d("ViClipVideoAdapter", "getTrimIn:" + item.getVideoClip().getTrimIn() / NS_TIME_BASE + "getTrimOut:" +
                item.getVideoClip().getTrimOut() / NS_TIME_BASE +
                "getInPoint:" + item.getVideoClip().getInPoint() / NS_TIME_BASE +
                "getOutPoint:" + item.getVideoClip().getOutPoint() / NS_TIME_BASE);

        // The params object is changed in place and set again so the new width takes effect.
        rootClipVideo.setLayoutParams(paramsItem);
        //转场
        helper.addOnClickListener(R.id.iv_clip_transitions);
        // item.getPosition() indexes the 23-entry icon table, so it must stay between 0 and 22.
        helper.setBackgroundRes(R.id.iv_clip_transitions, icon[item.getPosition()]);
        //判断是否显示选中框底图
        if(mSelectTransition == helper.getLayoutPosition()){
            helper.setGone(R.id.iv_transitions_bg, true);
        }else{
            helper.setGone(R.id.iv_transitions_bg, false);
        }
    }

    /**
     * 设置选中pos  恢复不被选中左右两个按钮
     * @param pos
     */
    public void setSelectPos(int pos){
        int temp = mSelectPos;
        mSelectPos = pos;
        if(pos == -1){
            notifyItemChanged(temp);
            //当最后一个item发生字段，保证有一个item选中不被选中
            if(temp != getItemCount() - 1){
                notifyItemChanged(temp + 1);
            }

        }else{
            mediaClipVideoBean =  getData().get(mSelectPos);
            // The limit is the first thumbnail descriptor's trim out divided by speed, minus one
            // unit: 10,000,000 at speed 2 gives 4,999,999.
            maxTrimout = (long)((mediaClipVideoBean.getSequenceDescs().get(0).trimOut / mediaClipVideoBean.getVideoClip().getSpeed()) - 1);
            notifyItemChanged(mSelectPos);
            notifyItemChanged(mSelectPos + 1);
        }
    }

    /**
     * 左边移动
     * @param moveLeft
     */
    @Override
    public void onLeftListener(float moveLeft) {
        ViLogUtils.d("ViClipVideoAdapter", "onLeftListener:" + moveLeft);
        isLeftCrop = true;
        double time = (moveLeft / widthPerSecond) * NS_TIME_BASE;
        if(mediaClipVideoBean != null){
            NvsVideoClip clip = mediaClipVideoBean.getVideoClip();
            long trimIn = (long)(clip.getTrimIn() + time);
            // Trim in is floored at zero and then capped at trim out minus minTrim: trim out 10 s
            // with trim in 6.5 s moved by 1 s gives 7 s, not 7.5 s.
            trimIn = trimIn <= 0 ? 0 : trimIn;
            trimIn = trimIn >= clip.getTrimOut() - minTrim ? clip.getTrimOut() - minTrim : trimIn;
            clip.changeTrimInPoint(trimIn, true);
            notifyItemChanged(mSelectPos);
        }
    }

    /**
     * 右边移动
     * @param moveRight
     */
    @Override
    public void onRightListener(float moveRight) {
        ViLogUtils.d("ViClipVideoAdapter", "onRightListener:" + moveRight);
        isLeftCrop = false;
        double time = (moveRight / widthPerSecond) * NS_TIME_BASE;
        if(mediaClipVideoBean != null){
            NvsVideoClip clip = mediaClipVideoBean.getVideoClip();
            long trimOut = (long)(clip.getTrimOut() + time);
            // Capped at maxTrimout first, then floored at trim in plus minTrim, so the minimum
            // length wins if the two limits conflict.
            trimOut = trimOut >= maxTrimout ? maxTrimout : trimOut;
            trimOut = trimOut <= clip.getTrimIn() + minTrim ? clip.getTrimIn() + minTrim : trimOut;
            clip.changeTrimOutPoint(trimOut, true);
            notifyItemChanged(mSelectPos);
        }
    }

    @Override
    public void onMoveOverListener() {
        ViLogUtils.d("ViClipVideoAdapter", "onMoveOverListener");
        if(mediaClipVideoBean != null){
            mediaClipVideoBean.setCrop(false);
            mClipActivity.itemStopScroll();
        }
        // mediaClipVideoBean is set whenever mSelectPos is not -1, because setSelectPos assigns
        // both together.
        if(mSelectPos != -1){
            NvsVideoClip clip = mediaClipVideoBean.getVideoClip();
            //定位到裁剪起点
            if(isLeftCrop)
                MediaClipManager.seekTimeline(mStreamingContext, mTimeline, clip.getTrimIn(), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        }
    }

    @Override
    public void onMoveStartListener() {
        if(mediaClipVideoBean != null){
            mediaClipVideoBean.setCrop(true);
        }
        mClipActivity.itemStartScroll();
    }
}

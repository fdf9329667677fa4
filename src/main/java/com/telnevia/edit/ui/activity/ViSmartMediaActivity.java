/*
 * Builds a music-synced montage: the user picks videos, and a soundtrack parsed from
 * assets/music/info.json decides how many segments there are through its rhythm points. Each
 * segment gets a random trim of a randomly chosen video, and all segments go onto one video track
 * of an NvsTimeline, with the music on its audio track. A horizontal thumbnail strip gives each
 * clip a cell perClipWidth wide. Scrolling the strip seeks the timeline, and playback position
 * callbacks scroll the strip back. A single caption can be added, dragged, scaled, rotated or
 * edited through DrawRect. Compiling writes an mp4 into the compile folder, then copies it into
 * shared video storage, where it can be shared or deleted. mStreamingContext is created in
 * getContentView and must exist before initData calls initTimeline.
 */
package com.telnevia.edit.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.wandersnail.commons.util.Logger;
import cn.wandersnail.commons.util.SysShareUtils;
import cn.wandersnail.commons.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnevia.basic.FileManager;
import com.telnevia.basic.model.entity.OutputStreamProvider;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMusicSmartAdapter;
import com.telnevia.edit.adapter.ViSmartClipAdapter;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.customize.ViMatrixProgressBar;
import com.telnevia.edit.customize.ViNoScrollLinearLayoutManager;
import com.telnevia.edit.dvconfig.ViGlobal;
import com.telnevia.edit.event.ViAlbumEvent;
import com.telnevia.edit.model.ViSmartClipBean;
import com.telnevia.edit.model.ViSmartMusicBean;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.model.media.ViMediaSmartClipBean;
import com.telnevia.edit.mssdk.DrawRect;
import com.telnevia.edit.mssdk.EditDialogFragment;
import com.telnevia.edit.mssdk.LiveWindow;
import com.telnevia.edit.mssdk.MediaClipManager;
import com.telnevia.edit.utils.ViFileInfo;
import com.telnevia.edit.utils.ViFileUtils;
import com.telnevia.edit.utils.ViLogUtils;
import com.telnevia.edit.utils.ViTimeUtils;
import com.telnevia.edit.utils.ViToastUtils;
import com.telnevia.edit.utils.ViUIUtils;
import com.google.gson.Gson;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 智能剪辑
 */
public class ViSmartMediaActivity extends ViMediaBaseActivity implements NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.CompileCallback,
        NvsStreamingContext.StreamingEngineCallback, View.OnClickListener, DrawRect.OnTouchListener,DrawRect.OnAlignClickListener
 {
    private static final String TAG = "ViSmartMediaActivity";
    /**
     * Pixel-count ceiling used by compressionWidth: 3840 × 2160 = 8,294,400 pixels. Any picked
     * resolution above it has both dimensions halved.
     */
    private static final int RES_4K = 3840 * 2160;

    /**
     * Request codes told apart in onActivityResult: this one returns the picked video list,
     * REQUEST_SELECT_CLIP returns one re-trimmed clip.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;
    private static final int REQUEST_SELECT_CLIP = 100;

    /**
     * Timeline positions are in microseconds; dividing by this gives the seconds shown in
     * mTvClipTime, e.g. 2,500,000 / 1,000,000.0 prints as 2.50.
     */
    public static double NS_TIME_BASE = 1000000.0; // 1秒钟的时间戳(微秒)

    private static final int TIME = 60000;

    /**
     * Current timeline position in microseconds. Written by the scroll listener and by
     * onPlaybackTimelinePosition, reset to 0 by addVideoClip. showTextEditBox only acts while it
     * is 0.
     */
    private long timeStamp = 0;
    /**
     * 1280×720 is only the size of the empty timeline made in initData; compressionWidth replaces
     * it from the picked files before the timeline is rebuilt.
     */
    private int compileWidth = 1280;
    private int compileHeight = 720;
    /**
     * Temporary compile output under ViGlobal.compileDataPath. It is deleted after its bytes are
     * copied to shared storage, or when a compile ends while isCancel is set.
     */
    private String m_compilePath;
    /**
     * Derived from m_compilePath by swapping the extension to .THM. Deleted together with the
     * video on cancel, failure-after-cancel and user delete.
     */
    private String mIconPath;
    /**
     * Absolute path of the saved copy, set only when FileManager exposes a File for it. Used for
     * deletion on Android Q and below.
     */
    private String savedPath;
    /**
     * Uri of the saved copy. Required for sharing, and for the MediaStore write request used to
     * delete on newer Android.
     */
    private Uri savedUri;
    /**
     * Timeline length in seconds, refreshed by resetUIState; compileVideo treats 0 as nothing to
     * compile.
     */
    private double totalClipSecond;


    /*title*/
    private ImageView mIvBack;
    private ImageView mIvHelp;
    private ImageView mIvShare;
    private RelativeLayout mRlTitleBar;


    /*介绍界面*/
    private ImageView mIvVolume;
    private RelativeLayout mRootLivewindow;
    private RelativeLayout mRootMediaInit;
    private LiveWindow mLiveWindow;
    private TextView mTvClipTime;
    private TextView mTvAddMediafile;
    private ImageView mIvAddSticker;
    private ImageView mIvAddEffect;
    private ImageView mIvPaly;
    private ImageView mIvRenew;


    private ImageView mIvItemDelete;
    private LinearLayout mRootEditControl;
    private RecyclerView mRecyclerviewMusic;
    private ViMusicSmartAdapter mMusicAdapter;
    private RecyclerView mClipRecyclerview;
    private ViSmartClipAdapter mClipAdapter;
    private View mViewBgNull;
    private DrawRect mDrawRectView;
    private HorizontalScrollView mScrollView;


    /*编译相关界面*/

    private RelativeLayout mRootGenerateFile;
    private ImageView mIvGenerateIcon;
    private ViMatrixProgressBar mPbGenerate;
    private TextView mTvGeneratePrompt;
    private TextView mTvGenerateCancle;
    private LinearLayout mRootComplete;
    private TextView mTvShape;
    private TextView mTvOk;

    private ImageView mIvDelete;
    private TextView mTvContinueEditing;


    private NvsStreamingContext mStreamingContext;
    /**
     * Rebuilt by initTimeline whenever a new media set is picked; the previous timeline is removed
     * from the streaming context first.
     */
    private NvsTimeline m_timeline;
    /**
     * The only video track; clip indices on it match indices in mClipList and positions in the
     * thumbnail adapter.
     */
    private NvsVideoTrack mVideoTrack;
    /**
     * Holds the background music as clip 0, replaced on each addVideoClip.
     */
    private NvsAudioTrack mAudioTrack;
    /**
     * The single caption, or null when there is none; the add-text button toggles between adding
     * and removing it.
     */
    private NvsTimelineCaption mCaption;

    /**
     * Each clip gets one thumbnail cell of 120dp whatever its duration, so each clip has its own
     * pixels-per-microsecond ratio.
     */
    private int perClipWidth;
    /**
     * Soundtracks parsed from assets; the entry at mSelectMusicPosition supplies both the audio
     * file and the rhythm points.
     */
    List<ViSmartMusicBean.MusicFileArrayBean> mMusicList;
    /**
     * Videos returned by the picker; mPathTotle caches its size, and 0 stops addVideoClip before
     * any clip is added.
     */
    private List<ViAlbumFile> mPathList;
    private List<ViMediaSmartClipBean> mClipList;
    private int mSelectMusicPosition;
    /**
     * Index of the highlighted clip. It is also the slot that updataVideoClip replaces when the
     * trim screen returns.
     */
    private int mSelectClip;
    private int mPathTotle;
    private boolean isMute;
    /**
     * Set by the cancel button and cleared by compileVideo; the compile callbacks read it to
     * discard output instead of saving it.
     */
    private boolean isCancel;


    /**
     * Initialises the streaming engine before handing back the layout id, so the context exists by
     * the time initView runs initData and initTimeline.
     */
    @Override
    protected int getContentView() {
        //初始化SDK
        mStreamingContext = NvsStreamingContext.init(this, MediaClipManager.getAuthiorString(), 1);
        return R.layout.ac_smart_meida;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ActivityResult API needs registration before the activity starts, hence onCreate.
        // RESULT_OK means the user granted write access to savedUri. The file is then deleted
        // through FileManager, and the .THM file only if that delete succeeded.
        deleteFileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            boolean isDeleted = FileManager.INSTANCE.deleteFile(ViSmartMediaActivity.this, savedUri);
                            if (mIconPath != null && isDeleted) {
                                ViFileUtils.deleteSingFile(mIconPath, ViSmartMediaActivity.this);
                            }
                        }
                    }
                });

    }

    // 添加 ActivityResultLauncher 用于处理删除操作
    private ActivityResultLauncher<IntentSenderRequest> deleteFileLauncher;

    /**
     * The order matters: views must be bound before initData builds adapters on them, and adapters
     * must exist before initListener attaches item listeners.
     */
    @Override
    protected void initView() {
        super.initView();
        findView();
        initData();
        initListener();
    }

    /**
     * Binds every view and registers this activity as click listener for the title and intro
     * buttons. The listeners for the compile panel's buttons are attached in initListener.
     */
    private void findView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvHelp = findViewById(R.id.iv_help);
        mIvShare = findViewById(R.id.iv_share);
        mRlTitleBar = findViewById(R.id.rl_title_bar);

        mLiveWindow = findViewById(R.id.livewindow);
        mRootLivewindow = findViewById(R.id.root_livewindow);
        mRootMediaInit = findViewById(R.id.root_media_init);
        mClipRecyclerview = findViewById(R.id.recyclerview_clip);

        mIvAddSticker = findViewById(R.id.iv_add_text);
        mIvAddEffect = findViewById(R.id.iv_add_effect);
        mIvPaly = findViewById(R.id.iv_paly);
        mIvRenew = findViewById(R.id.iv_renew);
        mIvItemDelete = findViewById(R.id.iv_item_delete);
        mRootEditControl = findViewById(R.id.root_edit_control);
        mRecyclerviewMusic = findViewById(R.id.recyclerview_music);

        mDrawRectView = findViewById(R.id.draw_rect_view);
        mViewBgNull = findViewById(R.id.view_bg_null);
        mTvAddMediafile = findViewById(R.id.tv_add_mediafile);
        mTvClipTime = findViewById(R.id.tv_clip_time);
        mScrollView = findViewById(R.id.scrollView);
        mIvVolume = findViewById(R.id.iv_volume);
        mIvVolume.setOnClickListener(this);

        mIvBack.setOnClickListener(this);
        mTvAddMediafile.setOnClickListener(this);
        mIvPaly.setOnClickListener(this);
        mIvRenew.setOnClickListener(this);
        mIvAddSticker.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

        mRootGenerateFile = findViewById(R.id.root_generate_file);
        mIvGenerateIcon = findViewById(R.id.iv_generate_icon);
        mPbGenerate = findViewById(R.id.pb_generate);
        mTvGeneratePrompt = findViewById(R.id.tv_generate_prompt);
        mTvGenerateCancle = findViewById(R.id.tv_generate_cancle);
        mRootComplete = findViewById(R.id.root_complete);
        mTvShape = findViewById(R.id.tv_shape);
        mTvOk = findViewById(R.id.tv_ok);

        mIvDelete = findViewById(R.id.iv_delete);
        mTvContinueEditing = findViewById(R.id.tv_continue_editing);


    }

    /**
     * Single dispatcher for all view clicks, routed by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            // The generation panel is shown first; compileVideo then resets its progress and
            // completion views.
            mRootGenerateFile.setVisibility(View.VISIBLE);
            compileVideo();
        } else if (id == R.id.tv_add_mediafile) {
            startSelectVideos();
        } else if (id == R.id.view_bg_null) {
            // 空白区域，无实际功能

        } else if (id == R.id.iv_add_text) {
            // One button toggles the caption: it adds one with the default text when none exists,
            // otherwise it removes the current one and forgets it.
            if (mCaption == null) {
                String tv_text = getResources().getString(R.string.vi_tv_caption);
                addCaption(tv_text);
            } else {
                deleteCaption();
                mCaption = null;
            }
        } else if (id == R.id.iv_paly) {
            playVideo();
        } else if (id == R.id.iv_renew) {
            addVideoClip();
        } else if (id == R.id.tv_generate_cancle) {
            // Only hides the panel and raises the flag. When the engine later reports finished or
            // failed, the callbacks delete the output instead of saving it.
            mRootGenerateFile.setVisibility(View.GONE);
            isCancel = true;

        } else if (id == R.id.iv_copy) {

        } else if (id == R.id.tv_ok) {
            finish();
        } else if (id == R.id.iv_delete) {
            Logger.e("5151515215111111","   isPlayingOrScrolling =  "+isPlayingOrScrolling);
            // isPlayingOrScrolling is true only while playVideo has started playback, so deleting
            // is refused during playback.
            if (!isPlayingOrScrolling) {
                deleteMediaFile();
            } else {
                ToastUtils.showShort(getString(R.string.tv_pause_video_delete));
            }
        } else if (id == R.id.tv_continue_editing) {
            mRootGenerateFile.setVisibility(View.GONE);

        } else if (id == R.id.tv_shape) {
            // savedUri is set only after a successful copy in onCompileFinished, so sharing does
            // nothing before a video has been saved.
            if (savedUri != null) {
                SysShareUtils.shareVideo(this, "", savedUri);
            }

        } else if (id == R.id.iv_volume) {
            //切换视频原声的静音状态
            int count = mVideoTrack.getClipCount();
            if (isMute) {
                isMute = false;
                mIvVolume.setImageResource(R.drawable.vib_bj_yinyueyl);
                for (int i = 0; i < count; i++) {
                    mVideoTrack.getClipByIndex(i).setVolumeGain(7.0f, 7.0f);
                }
            } else {
                isMute = true;
                mIvVolume.setImageResource(R.drawable.vib_bj_yinyuejyl);
                for (int i = 0; i < count; i++) {
                    mVideoTrack.getClipByIndex(i).setVolumeGain(0, 0);
                }
            }

        }


    }

    /**
     * Resets the editing state, loads the soundtrack list and builds both adapters. It then makes
     * an empty default-size timeline and shows the add-media layout. If reading the asset fails,
     * the exception is only printed.
     */
    private void initData() {
        isCancel = false;
        isMute = false;
        perClipWidth = ViUIUtils.dip2px(this, 120);
        mSelectMusicPosition = 0;
        timeStamp = 0;
        totalClipSecond = 0.0;

        mSelectClip = 0;

        mClipList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("music/info.json"));
            ViSmartMusicBean musicInfo = gson.fromJson(inputStreamReader, ViSmartMusicBean.class);
            mMusicList = musicInfo.getMusicFileArray();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((SimpleItemAnimator) mRecyclerviewMusic.getItemAnimator()).setSupportsChangeAnimations(false);

        // The compile folder is a global shared across screens and is set up only the first time.
        if (ViGlobal.compileDataPath == null) {
            ViGlobal.initCompileDataPath(this);
        }

        mMusicAdapter = new ViMusicSmartAdapter(mMusicList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerviewMusic.setLayoutManager(linearLayoutManager);
        mRecyclerviewMusic.setAdapter(mMusicAdapter);

        ViNoScrollLinearLayoutManager noScrollLinearLayoutManager = new ViNoScrollLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        noScrollLinearLayoutManager.setScrollEnabled(true);
        mClipRecyclerview.setLayoutManager(noScrollLinearLayoutManager);
        // The adapter wraps mClipList itself, so changes to the list reach the strip through
        // setNewData.
        mClipAdapter = new ViSmartClipAdapter(this, mClipList);
        mClipRecyclerview.setAdapter(mClipAdapter);
        ((SimpleItemAnimator) mClipRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        // An empty timeline is created now so that mVideoTrack and mAudioTrack exist before any
        // media is picked.
        initTimeline(compileWidth, compileHeight);
        changeAddMediaLayout(false);
    }


    private void initListener() {

        mMusicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-selecting the current track is ignored. Any other choice rebuilds the whole
                // montage, with new random segments cut to the new rhythm points.
                if (mSelectMusicPosition == position) {
                    return;
                }
                //换音乐
                mMusicAdapter.setSelectPos(position);
                mSelectMusicPosition = position;
                addVideoClip();
            }
        });

        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps the strip offset back to a timeline time. Example with perClipWidth = 360
                // px: scrollX 540 gives index 540 / 360 = 1 (integer division already floors) and
                // 180 px into clip 1. If clip 1 lasts 2,000,000 µs, its ratio is 360 / 2,000,000 =
                // 0.00018 px/µs, so timeStamp = clip 1 in-point + 180 / 0.00018 = in-point +
                // 1,000,000 µs.
                if (!isPlayingOrScrolling) {//播放时不响应滑动
                    int index = (int) Math.floor(scrollX / perClipWidth);
                    // The strip has four spare cells after the last clip, so offsets past the
                    // final clip give an index out of range and are ignored.
                    if (index < mClipList.size()) {
                        ViLogUtils.d(TAG, "index:" + index);
                        double pixelPerMicrosecond = mClipList.get(index).getPixelPerMicrosecond();
                        timeStamp = (long) (mClipList.get(index).getVideoClip().getInPoint() + (scrollX - perClipWidth * index) / pixelPerMicrosecond);
                        mTvClipTime.setText(String.format("%.2f", timeStamp / NS_TIME_BASE) + "/" + String.format("%.2f", totalClipSecond));
                        if (index != mSelectClip) {
                            mSelectClip = index;
                            mClipAdapter.setSelectPos(mSelectClip);
                        }
                        MediaClipManager.seekTimeline(mStreamingContext, m_timeline, timeStamp, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                        showTextEditBox();
                    }


                }
            }
        });
        // Opens the trim screen with the clip's file and current trim range; the result arrives
        // under REQUEST_SELECT_CLIP and replaces the clip at mSelectClip.
        mClipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectClip = position;
                NvsVideoClip nvsVideoClip = mVideoTrack.getClipByIndex(position);
                long trimIn = nvsVideoClip.getTrimIn();
                long trimOut = nvsVideoClip.getTrimOut();
                String path = nvsVideoClip.getFilePath();
                ViSmartClipBean bean = new ViSmartClipBean(path, trimIn, trimOut);
                Intent intent = new Intent(ViSmartMediaActivity.this, ViSelectClipActivity.class);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, REQUEST_SELECT_CLIP);
            }
        });
        // Drag, scale/rotate, delete, touch-down and tap gestures on the caption box come back to
        // the DrawRect callbacks below.
        mDrawRectView.SetOnTouchListener(this);
        mDrawRectView.SetOnAlignClickListener(this);


        mTvGenerateCancle.setOnClickListener(this);
        mTvShape.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mTvContinueEditing.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            if (data == null) return;

            // compressionWidth must run before initTimeline, because the new timeline is created
            // at the size it derives from these files.
            mPathList = data.getParcelableArrayListExtra("datas");

            compressionWidth();


            mPathTotle = mPathList.size();

            initTimeline(compileWidth, compileHeight);
            addVideoClip();
        } else if (requestCode == REQUEST_SELECT_CLIP && resultCode == RESULT_OK) {
            // The trim screen sends back the same bean type that was sent, holding the new trim
            // range.
            ViSmartClipBean bean = data.getParcelableExtra("bean");
            updataVideoClip(bean);
        }
    }

    /**
     * Rebuilds the montage from scratch. It clears both tracks and the clip list, and appends the
     * selected music. Then, for each rhythm point, it appends a random segment of a random picked
     * video lasting exactly that point's span. Finally it refreshes the strip, sizes it and seeks
     * to 0.
     */
    private void addVideoClip() {

        mVideoTrack.removeAllClips();
        mAudioTrack.removeClip(0, false);
        mClipList.clear();
        //总的clip的个数。如果视频分辨率不同，总时长有差别，应该由音乐来决定clip片段个数
        ViSmartMusicBean.MusicFileArrayBean musicFileArrayBean = mMusicList.get(mSelectMusicPosition);
        String url = musicFileArrayBean.getURL();
        mAudioTrack.appendClip(url);
        List<ViSmartMusicBean.MusicFileArrayBean.RhythmPointBean> rhythmPoints = musicFileArrayBean.getRhythmPoint();
        int clipTotle = rhythmPoints.size();


        Random random = new Random();
        // With no picked files, the method stops here, leaving only the music on the timeline.
        if (mPathTotle == 0) return;
        for (int i = 0; i < clipTotle; i++) {
            // Files are drawn with replacement, so one video can fill several segments and another
            // may be left out.
            int index = random.nextInt(mPathTotle);
            String path = mPathList.get(index).getPath();
            ViSmartMusicBean.MusicFileArrayBean.RhythmPointBean rhythmPointBean = rhythmPoints.get(i);
            NvsVideoClip file01Clip = mVideoTrack.appendClip(path);
            long rhythmDuration = rhythmPointBean.getEndPoint() - rhythmPointBean.getBeginPoint();

            float rondom = random.nextFloat();

            //重新计算clip的开始时间和结束时间。保证每次开始时间都不一致。
            long startTime = (long) (rondom * (ViFileInfo.getLocalVideoTime(path, this) * 1000L - rhythmDuration));
            long endTime = startTime + rhythmDuration;


            file01Clip.changeTrimInPoint(startTime, true);
            file01Clip.changeTrimOutPoint(endTime, true);
            // The blur background mode covers the area a clip leaves empty when its aspect ratio
            // differs from the timeline's.
            file01Clip.setSourceBackgroundMode(NvsVideoClip.SOURCE_BACKGROUND_MODE_BLUR);

            // Each cell gets its own one-entry thumbnail sequence in clip-local time starting at
            // 0, so it draws only this clip's trimmed range.
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> mSequenceDescs = new ArrayList<>();
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc1 = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc1.mediaFilePath = path;
            desc1.trimIn = startTime;
            desc1.trimOut = endTime;
            desc1.inPoint = 0;
            desc1.outPoint = file01Clip.getOutPoint() - file01Clip.getInPoint();
            desc1.stillImageHint = false;
            mSequenceDescs.add(desc1);


            // Horizontal scale of this clip's cell, e.g. 360 px / 2,000,000 µs = 0.00018 px/µs.
            // The scroll listener and the playback callback both use it to convert between pixels
            // and time.
            Double pixelPerMicrosecond = (double) perClipWidth / rhythmDuration;

            ViMediaSmartClipBean startClip = new ViMediaSmartClipBean();
            startClip.setVideoClip(file01Clip);
            startClip.setPixelPerMicrosecond(pixelPerMicrosecond);
            startClip.setSequenceDescs(mSequenceDescs);

            mClipList.add(startClip);

        }

        mClipAdapter.setNewData(mClipList);

        //初始化过渡效果
        int clipTotle2 = mVideoTrack.getClipCount();
        for (int i = 0; i < clipTotle2; i++) {
            mVideoTrack.setBuiltinTransition(i, "");
        }

        // Reset before resetUIState so that the label reads 0 and showTextEditBox refreshes the
        // caption box.
        timeStamp = 0;


        changeAddMediaLayout(true);
        resetUIState();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mClipRecyclerview.getLayoutParams();
        // One cell per clip plus four spare cells of trailing room, which the scroll listener's
        // index bound check allows for.
        layoutParams.width = perClipWidth * mClipList.size() + perClipWidth * 4;
        mClipRecyclerview.setLayoutParams(layoutParams);
        mScrollView.smoothScrollTo(0, 0);
        MediaClipManager.seekTimeline(mStreamingContext, m_timeline, 0, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Swaps the clip at mSelectClip for the re-trimmed one. It removes the clip from both the
     * track and the list, inserts the new trim at the same index with its source audio silenced,
     * and rebuilds the cell's thumbnail and scale. If the new length differs from the old one,
     * later clips shift on the timeline.
     */
    private void updataVideoClip(ViSmartClipBean bean) {
        mVideoTrack.removeClip(mSelectClip, false);
        mClipList.remove(mSelectClip);
        String path = bean.getPath();
        long startTime = bean.getTrimIn();
        long endTime = bean.getTrimOut();
        long rhythmDuration = endTime - startTime;

        NvsVideoClip file01Clip = mVideoTrack.insertClip(path, mSelectClip);
        file01Clip.changeTrimInPoint(startTime, true);
        file01Clip.changeTrimOutPoint(endTime, true);
        file01Clip.setVolumeGain(0, 0);
        file01Clip.setSourceBackgroundMode(NvsVideoClip.SOURCE_BACKGROUND_MODE_BLUR);

        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> mSequenceDescs = new ArrayList<>();
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc1 = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc1.mediaFilePath = path;
        desc1.trimIn = startTime;
        desc1.trimOut = endTime;
        desc1.inPoint = 0;
        desc1.outPoint = file01Clip.getOutPoint() - file01Clip.getInPoint();
        desc1.stillImageHint = false;
        mSequenceDescs.add(desc1);

        // The scale is computed from the new trim length, so the cell stays perClipWidth wide even
        // if the duration changed.
        Double pixelPerMicrosecond = (double) perClipWidth / rhythmDuration;
        ViMediaSmartClipBean startClip = new ViMediaSmartClipBean();
        startClip.setVideoClip(file01Clip);
        startClip.setPixelPerMicrosecond(pixelPerMicrosecond);
        startClip.setSequenceDescs(mSequenceDescs);
        mClipList.add(mSelectClip, startClip);

        mClipAdapter.setNewData(mClipList);


    }

    /**
     * True only while playback runs. It stops the scroll listener from seeking while
     * onPlaybackTimelinePosition drives the strip, and it blocks deletion.
     */
    private boolean isPlayingOrScrolling = false;


    /**
     * Toggles playback based on the engine state. Playing starts from the current timeline
     * position and runs to the end, and the caption box is hidden while it plays.
     */
    private void playVideo() {

        int engineState = MediaClipManager.getCurrentEngineState(mStreamingContext);

        // 如果已经在播放，就停止它
        if (engineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            isPlayingOrScrolling = false;
            mIvPaly.setImageResource(R.drawable.vib_bj_spbofang);
            MediaClipManager.stopEngine(mStreamingContext);
        } else {
            /*从时间轴当前位置开始播放*/
            long startTime = mStreamingContext.getTimelineCurrentPosition(m_timeline);
            ViLogUtils.d(TAG,"startTime:" + startTime + "m_timeline.getDuration():" + m_timeline.getDuration());
            mStreamingContext.playbackTimeline(m_timeline,startTime, m_timeline.getDuration(), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
            MediaClipManager.hideDrawRect(mDrawRectView);//隐藏字幕标签
            mIvPaly.setImageResource(R.drawable.vib_bj_spzanting);
            isPlayingOrScrolling = true;
        }

    }


    /**
     * Discards any previous timeline, then creates one at the given size with square pixels, 25
     * fps and 44.1 kHz stereo audio. It connects the timeline to the preview window and appends
     * the one video track and one audio track. If creation fails, it returns before any track is
     * created.
     */
    private void initTimeline(int imageWidth, int imageHeight) {
        ViLogUtils.d(TAG, "imageHeight:" + imageHeight + "imageWidth:" + imageWidth);
        // 清除先前的timeline
        if (m_timeline != null) {
            ViLogUtils.d(TAG, "removeTimeline");
            mStreamingContext.removeTimeline(m_timeline);
        }
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = imageWidth;
        videoEditRes.imageHeight = imageHeight;
        videoEditRes.imagePAR = new NvsRational(1, 1);


        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

       m_timeline = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);

        if (m_timeline == null) {
            ViLogUtils.d(TAG, "创建timeline失败");
            return;
        }
        mStreamingContext.connectTimelineWithLiveWindow(m_timeline, mLiveWindow);

        mStreamingContext.setStreamingEngineCallback(this);
        /**
         * 创建视频轨道
         */
        mVideoTrack = m_timeline.appendVideoTrack();
        /*
         * 音频轨道,用于放置背景音乐
         */
        mAudioTrack = m_timeline.appendAudioTrack();
        mLiveWindow.setFillMode(1);


    }


    // 重置播放/点击/播放结束/滑动状态
    public void resetUIState() {
        // Recomputes the total length from the timeline, refreshes the label and seeks to the
        // start; it runs after a rebuild and at the end of playback.
        totalClipSecond = m_timeline.getDuration() / NS_TIME_BASE;
        mTvClipTime.setText(String.format("%.2f", timeStamp / NS_TIME_BASE) + "/" + String.format("%.2f", totalClipSecond));
        ViLogUtils.d(TAG, "totalClipSecond:" + totalClipSecond);
        /*seek到0点*/
        MediaClipManager.seekTimeline(mStreamingContext, m_timeline, 0, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        showTextEditBox();
    }

    /**
     * Switches between the empty intro screen (add-media prompt) and the preview with its time
     * label.
     */
    private void changeAddMediaLayout(boolean isAdd) {
        if (isAdd) {
            mViewBgNull.setVisibility(View.GONE);
            mTvAddMediafile.setVisibility(View.GONE);
            mRootMediaInit.setVisibility(View.GONE);


            mRootLivewindow.setVisibility(View.VISIBLE);

            mTvClipTime.setVisibility(View.VISIBLE);
        } else {

            mViewBgNull.setVisibility(View.VISIBLE);
            mTvAddMediafile.setVisibility(View.VISIBLE);
            mRootMediaInit.setVisibility(View.VISIBLE);

            mRootLivewindow.setVisibility(View.GONE);
            mTvClipTime.setVisibility(View.GONE);
        }


    }


    /**
     * Null check included, since releaseStreamingContext clears the context reference in
     * onDestroy.
     */
    private void stopEngine() {
        if (mStreamingContext != null) {
            mStreamingContext.stop();
        }
    }


    /**
     * The callbacks attached here are detached again in releaseStreamingContext.
     */
    @Override
    protected void onResume() {


        /*这里一定要对各种回调进行初始化 否则就会出现对应的无法接收回调的的情况*/
        mStreamingContext.setCompileCallback(this);
        mStreamingContext.setPlaybackCallback(this);
        mStreamingContext.setPlaybackCallback2(this);

        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown; it removes the timeline and detaches every engine
        // callback before dropping the context reference.
        this.releaseStreamingContext();
    }


    /**
     * Restores the play icon and lets scrolling seek again.
     */
    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        isPlayingOrScrolling = false;
        mIvPaly.setImageResource(R.drawable.vib_bj_spbofang);
    }

    /**
     * At the end of playback, resetUIState seeks back to position 0 and recomputes the total.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        resetUIState();
    }

    /**
     * The inverse of the scroll mapping. Example: a stamp 1,000,000 µs into clip 1 with 0.00018
     * px/µs and 360 px cells gives scrollX = 360 + 180 = 540. The scroll listener does not seek
     * back in response, because isPlayingOrScrolling is true.
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        this.timeStamp = stamp;
        NvsVideoClip nvsVideoClip = mVideoTrack.getClipByTimelinePosition(stamp);
        int index = nvsVideoClip.getIndex();
        if (index != mSelectClip) {
            mSelectClip = index;
            mClipAdapter.setSelectPos(index);
        }
        int scrollX = (int) (perClipWidth * index + (stamp - nvsVideoClip.getInPoint()) * mClipList.get(index).getPixelPerMicrosecond());
        mScrollView.smoothScrollTo(scrollX, 0);
        mTvClipTime.setText(String.format("%.2f", timeStamp / NS_TIME_BASE) + "/" + String.format("%.2f", totalClipSecond));

    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
    }


    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }

    /**
     * 编译进度
     */
    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        mPbGenerate.setProgress(progress);
    }

    /**
     * If cancelled, both files are deleted. Otherwise the temp mp4 is copied into the shared
     * composite-videos location and savedUri is recorded, then the temp file is removed and the
     * completion view shown. An album event is posted 500 ms later. If no output stream is
     * available, or the copy throws, only an error toast is shown and the temp file stays.
     */
    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        if (isCancel) {
            ViFileUtils.deleteSingFile(m_compilePath, this);
            if (mIconPath != null) {
                ViFileUtils.deleteSingFile(mIconPath, this);
            }
        } else {
            File file = new File(m_compilePath);
            OutputStreamProvider videoFileOutputStream = FileManager.INSTANCE.getVideoFileOutputStream(this, FileManager.Dir.VIDEOS_COMPOSITE, file.getName(), false);
            if (videoFileOutputStream != null) {
                OutputStream out = videoFileOutputStream.getOut();
                try {
                    ViFileUtils.toOut(new FileInputStream(file), out);
                    savedUri = videoFileOutputStream.getUri();
                    file.delete();
                    ViToastUtils.showToast(this, getString(R.string.vi_toast_generate_success));
                    // A File is only available from some storage paths; when present, its path is
                    // kept for deletion on Q and below and passed to the media scanner.
                    if (videoFileOutputStream.getFile() != null) {
                        savedPath = videoFileOutputStream.getFile().getAbsolutePath();
                        FileManager.INSTANCE.notifyAlbumScanFile(this, new String[]{videoFileOutputStream.getFile().getAbsolutePath()}, null);
                    }
                    mRootComplete.setVisibility(View.VISIBLE);
                    mTvGeneratePrompt.setVisibility(View.GONE);
                    mPbGenerate.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ViAlbumEvent(0));
                        }
                    }, 500);

                } catch (IOException e) {
                    ViToastUtils.showToast(this, getString(R.string.vi_toast_generate_error));

                }
            } else {
                ViToastUtils.showToast(this, getString(R.string.vi_toast_generate_error));
            }

        }
    }

    /**
     * Shows the error and closes the panel; temporary files are deleted only when the user had
     * also cancelled.
     */
    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        ViLogUtils.d(TAG, "onCompileFailed");
        ViToastUtils.showToast(this, getString(R.string.vi_toast_generate_error));
        if (isCancel) {
            ViFileUtils.deleteSingFile(m_compilePath, this);
            if (mIconPath != null) {
                ViFileUtils.deleteSingFile(mIconPath, this);
            }
        }
        mRootGenerateFile.setVisibility(View.GONE);

    }

    /**
     * Both touch points are mapped into the timeline's canonical space, and the caption moves by
     * their difference. The box overlay is then re-synced to the caption's new bounds.
     */
    @Override
    public void onDrag(PointF startPoint, PointF endPoint) {
        PointF s = mLiveWindow.mapViewToCanonical(startPoint);
        PointF e = mLiveWindow.mapViewToCanonical(endPoint);

        PointF delta = new PointF(e.x - s.x, e.y - s.y);
        mCaption.translateCaption(delta);
        MediaClipManager.updateCaptionCoordinate(mCaption, mLiveWindow, mDrawRectView);
    }

    @Override
    public void onAlignClick() {

    }

    /**
     * The pinch focus is mapped to canonical space before scaling. The rotation is applied, the
     * overlay synced, and the frame re-seeked at the current position so the preview redraws.
     */
    @Override
    public void onScaleAndRotate(float scale, PointF focusPoint, float angle) {
        PointF p = mLiveWindow.mapViewToCanonical(focusPoint);
        mCaption.scaleCaption(scale, p);
        mCaption.rotateCaption(angle);
        MediaClipManager.updateCaptionCoordinate(mCaption, mLiveWindow, mDrawRectView);
        MediaClipManager.seekTimeline(mStreamingContext, m_timeline, mStreamingContext.getTimelineCurrentPosition(m_timeline), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Removes the caption from the timeline and forgets it, just like the add-text toggle.
     */
    @Override
    public void onDel() {
        deleteCaption();
        mCaption = null;
    }

    @Override
    public void onTouchDown(PointF touchPoint) {
        selectCaption(touchPoint);
    }

    /**
     * A tap inside the caption box opens the text editor.
     */
    @Override
    public void onClick() {
        inputCaption();
    }

    /**
     * 删除本地文件
     */
    private void deleteMediaFile() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (savedPath != null) {
                boolean deleteSingFile = ViFileUtils.deleteSingFile(savedPath, this);
                if (mIconPath != null && deleteSingFile) {
                    ViFileUtils.deleteSingFile(mIconPath, this);
                }
            }

        } else {
            // 先申请写入权限，授权后在回调中删除
            if (savedUri != null) {

                PendingIntent pendingIntent = MediaStore.createWriteRequest(getContentResolver(), Collections.singletonList(savedUri));
                deleteFileLauncher.launch(new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build());
            }
        }
    }


    /**
     * 从系统相册选择视频文件
     */
    private void startSelectVideos() {
        // The picker returns its list under REQUEST_CODE_CHOOSE, where the timeline is rebuilt.
        Intent intent = new Intent(this, ViSelectVideoActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    /**
     * Removes the timeline and detaches all four callback kinds before dropping the reference, so
     * no engine callback reaches this activity afterwards.
     */
    private void releaseStreamingContext() {
        if (mStreamingContext != null) {
            mStreamingContext.removeTimeline(m_timeline);
            mStreamingContext.setCompileCallback(null);
            mStreamingContext.setPlaybackCallback(null);
            mStreamingContext.setPlaybackCallback2(null);
            mStreamingContext.setStreamingEngineCallback(null);
            mStreamingContext = null;
        }
    }

    private void addCaption(String text) {
        // A caption lasts five seconds from time 0, capped at the timeline length; e.g. a 3.2 s
        // timeline gives a caption from 0 to 3,200,000 µs.
        double captionDuration = NS_TIME_BASE * 5;
        if (captionDuration > m_timeline.getDuration()) {
            captionDuration = m_timeline.getDuration();
        }
        mCaption = m_timeline.addCaption(text, 0, (long) captionDuration, null);

        // After adding, the box overlay is fitted to the caption and shown if it covers the
        // current position, and the frame is re-seeked so the caption appears.
        MediaClipManager.updateCaptionCoordinate(mCaption, mLiveWindow, mDrawRectView);
        MediaClipManager.changeCaptionViewVisible(mDrawRectView, mCaption, m_timeline, mStreamingContext);
        MediaClipManager.seekTimeline(mStreamingContext, m_timeline, mStreamingContext.getTimelineCurrentPosition(m_timeline), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Shows the edit dialog prefilled with the caption text. Only a positive result applies the
     * new text, after which the box and preview are refreshed as in addCaption.
     */
    private void inputCaption() {
        final EditDialogFragment editDialogFragment = EditDialogFragment.newInstance();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        editDialogFragment.show(fragmentTransaction, "editDialogFragment");
        editDialogFragment.setEditText(mCaption.getText());

        // 设置点击键盘发送按钮的回调
        editDialogFragment.setListener(new EditDialogFragment.CommonReminderResultListener() {
            @Override
            public void onCommonMessageResult(boolean isPositive) {
                if (!isPositive) {
                    return;
                }

                String cap = editDialogFragment.getUserInputText();
                mCaption.setText(cap);

                MediaClipManager.updateCaptionCoordinate(mCaption, mLiveWindow, mDrawRectView);
                MediaClipManager.changeCaptionViewVisible(mDrawRectView, mCaption, m_timeline, mStreamingContext);
                MediaClipManager.seekTimeline(mStreamingContext, m_timeline, mStreamingContext.getTimelineCurrentPosition(m_timeline), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            }
        });
    }

    /**
     * Does nothing when there is no caption; callers clear mCaption themselves afterwards.
     */
    private void deleteCaption() {
        if (mCaption == null) return;

        m_timeline.removeCaption(mCaption);

        MediaClipManager.seekTimeline(mStreamingContext, m_timeline, mStreamingContext.getTimelineCurrentPosition(m_timeline), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.hideDrawRect(mDrawRectView);
    }

    // 判断选中字幕
    private void selectCaption(PointF touchPoint) {
        // Only captions that cover the current playhead are considered.
        List<NvsTimelineCaption> captionList = m_timeline.getCaptionsByTimelinePosition(mStreamingContext.getTimelineCurrentPosition(m_timeline));
        int count = captionList.size();
        if (count <= 1) return;

        for (int index = 0; index < count; index++) {
            NvsTimelineCaption caption = captionList.get(index);
            List<PointF> points = caption.getBoundingRectangleVertices();
            List<PointF> showPoints = new ArrayList<PointF>();
            for (int i = 0; i < points.size(); i++) {
                // The vertices are mapped from canonical to view coordinates so they share the
                // touch point's coordinate space.
                PointF point = mLiveWindow.mapCanonicalToView(points.get(i));
                showPoints.add(point);
            }
            RectF RectRegion = new RectF();
            Path path = new Path();
            path.moveTo(showPoints.get(0).x, showPoints.get(0).y);
            path.lineTo(showPoints.get(1).x, showPoints.get(1).y);
            path.lineTo(showPoints.get(2).x, showPoints.get(2).y);
            path.lineTo(showPoints.get(3).x, showPoints.get(3).y);
            path.close();//使这些点构成封闭的多边形

            path.computeBounds(RectRegion, true);
            Region region = new Region();
            region.setPath(path, new Region((int) RectRegion.left, (int) RectRegion.top, (int) RectRegion.right, (int) RectRegion.bottom));

        }
    }


    // 时间戳位于起点时刷新字幕框
    private void showTextEditBox() {
        // Runs only while timeStamp is exactly 0, as right after addVideoClip, where it re-seeks
        // and refits the caption box at the start.
        if (timeStamp == 0) {
            MediaClipManager.seekTimeline(mStreamingContext, m_timeline, mStreamingContext.getTimelineCurrentPosition(m_timeline), NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            MediaClipManager.updateCaptionCoordinate(mCaption, mLiveWindow, mDrawRectView);
            MediaClipManager.changeCaptionViewVisible(mDrawRectView, mCaption, m_timeline, mStreamingContext);
        }

    }

    private void compileVideo() {
        // A zero total means no clips have been loaded, so the user is told to select files first.
        if (totalClipSecond == 0) {
            ViToastUtils.showToast(this, R.string.vi_toast_select_file);
            return;
        }
        isCancel = false;
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {

            stopEngine();
        }
        mRootComplete.setVisibility(View.GONE);
        mTvGeneratePrompt.setVisibility(View.VISIBLE);
        mPbGenerate.setVisibility(View.VISIBLE);

        //use local time as ID
        int rand = (int) ((Math.random() * 9 + 1) * 1000);
        String assetID = ViTimeUtils.getWorkTime(System.currentTimeMillis()) + rand + ".mp4";

        m_compilePath = ViGlobal.compileDataPath + "/" + assetID;

        mIconPath = m_compilePath.replace(".mp4", ".THM");
        // A frame at the current position is grabbed before compiling starts; it is only loaded
        // into the panel's preview icon.
        Bitmap result = mStreamingContext.grabImageFromTimeline(m_timeline, mStreamingContext.getTimelineCurrentPosition(m_timeline), null);

        // The whole timeline, from 0 to its duration, is compiled at the high bitrate grade;
        // progress and completion arrive through the compile callbacks registered in onResume.
        mStreamingContext.compileTimeline(m_timeline, 0, m_timeline.getDuration(), m_compilePath, 256, NvsStreamingContext.COMPILE_VIDEO_BIT_RATE_GRADE_HIGH, 0);

        Glide.with(this).load(result).into(mIvGenerateIcon);

    }

    private int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    /**
     * Takes the largest width and the largest height among the picked files and halves both if
     * their product passes RES_4K. It then rounds height down to an even number and width down to
     * a multiple of 4. Example: 4096×2304 = 9,437,184 pixels becomes 2048×1152. A 1082×1921 result
     * becomes 1080×1920.
     */
    private void compressionWidth() {
        compileWidth = ViFileInfo.getMaxMediaWidth(mPathList);
        compileHeight = ViFileInfo.getMaxMediaHeight(mPathList);
        ViLogUtils.d(TAG, "compileWidth:" + compileWidth + "compileHeight:" + compileHeight);
        if (compileWidth * compileHeight > RES_4K) {
            compileWidth = compileWidth / 2;
            compileHeight = compileHeight / 2;
        }

        // 须为偶数 字节对齐
        if (compileHeight % 2 != 0) {
            compileHeight = compileHeight - compileHeight % 2;
        }
        if (compileWidth % 4 != 0) {
            compileWidth = compileWidth - compileWidth % 4;
        }

    }

}

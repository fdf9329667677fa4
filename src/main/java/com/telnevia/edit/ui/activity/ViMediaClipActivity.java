/*
 * Runs a video editor on an NvsStreamingContext timeline that has one video track and one audio
 * track. Files picked in other activities are kept in pathList and turned into video clips, which
 * clipVideoList mirrors one to one for the horizontal clip strip. Music, effects, captions and
 * stickers are kept as beans in mediaClipList, which backs a sorted overlay list. Tapping an item
 * stores it in the current-item fields and opens a bottom panel fragment, whose callbacks come
 * back to the public methods here to change that item. A ruler maps scroll pixels to timeline
 * microseconds through widthPerSecond, and a new output size rebuilds the whole timeline from
 * pathList and the overlay beans. Export compiles to a temporary file and copies it through
 * FileManager, after which it can be shared or deleted.
 */
package com.telnevia.edit.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.wandersnail.commons.util.Logger;
import cn.wandersnail.commons.util.SysShareUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telnevia.basic.FileManager;
import com.telnevia.basic.model.entity.OutputStreamProvider;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViClipVideoAdapter;
import com.telnevia.edit.adapter.ViMediaClipAdapter;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.customize.ViMatrixProgressBar;
import com.telnevia.edit.customize.ViNoScrollLinearLayoutManager;
import com.telnevia.edit.customize.ViSlideBottomLayout;
import com.telnevia.edit.customize.timescale.ViOnScaleChangedListener;
import com.telnevia.edit.customize.timescale.ViScaleHorizontalScrollView;
import com.telnevia.edit.customize.timescale.ViScaleView;
import com.telnevia.edit.customize.volumeview.ViOnVolumeChangedListener;
import com.telnevia.edit.customize.volumeview.ViVolumeView;
import com.telnevia.edit.dvconfig.ViGlobal;
import com.telnevia.edit.event.ViAlbumEvent;
import com.telnevia.edit.model.ViFilterBean;
import com.telnevia.edit.model.ViMusicBean;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.model.media.ViMediaClipVideoBean;
import com.telnevia.edit.model.media.ViMediaEffectBean;
import com.telnevia.edit.model.media.ViMediaEmptyBean;
import com.telnevia.edit.model.media.ViMediaMusicBean;
import com.telnevia.edit.model.media.ViMediaSettingsBean;
import com.telnevia.edit.model.media.ViMediaStickerBean;
import com.telnevia.edit.model.media.ViMediaTextBean;
import com.telnevia.edit.mssdk.DrawRect;
import com.telnevia.edit.mssdk.EditDialogFragment;
import com.telnevia.edit.mssdk.ImageConverter;
import com.telnevia.edit.mssdk.LiveWindow;
import com.telnevia.edit.mssdk.MediaClipManager;
import com.telnevia.edit.ui.fragment.effects.ViEffectFragment;
import com.telnevia.edit.ui.fragment.effects.ViMusicFragment;
import com.telnevia.edit.ui.fragment.effects.ViStickerFragment;
import com.telnevia.edit.ui.fragment.effects.ViTextFragment;
import com.telnevia.edit.ui.fragment.effects.ViTransitionsFragment;
import com.telnevia.edit.ui.fragment.effects.ViVideoClipFragment;
import com.telnevia.edit.utils.ViAlbumComparator;
import com.telnevia.edit.utils.ViCopyUtil;
import com.telnevia.edit.utils.ViFileInfo;
import com.telnevia.edit.utils.ViFileUtils;
import com.telnevia.edit.utils.ViLogUtils;
import com.telnevia.edit.utils.ViMultiItemComparator;
import com.telnevia.edit.utils.ViTimeUtils;
import com.telnevia.edit.utils.ViToastUtils;
import com.telnevia.edit.utils.ViUIUtils;
import com.google.gson.Gson;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for compile, playback and engine events, for the caption and sticker
 * edit box, for the ruler and for every button. The compile and both playback callbacks are set in
 * onResume and the engine callback in initTimeline; releaseStreamingContext clears all four.
 */
public class ViMediaClipActivity extends ViMediaBaseActivity implements NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.PlaybackCallback
        , NvsStreamingContext.CompileCallback, ImageConverter.ConverterCallback, NvsStreamingContext.StreamingEngineCallback, DrawRect.OnTouchListener, DrawRect.OnAlignClickListener
        , ViOnScaleChangedListener, ViScaleView.ScaleWidthListerner, View.OnClickListener {
    private static final String TAG = "ViMediaClipActivity";

    /**
     * Microseconds per second. Timeline positions and durations are in microseconds, so they are
     * divided by this to get seconds and seconds are multiplied by it: 2,500,000 becomes 2.5.
     */
    public static double NS_TIME_BASE = 1E06;
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them to handle
     * picked media, a picked music bean or new settings.
     */
    public static final int REQUEST_MUSIC = 22;
    private static final int REQUEST_MEDIA = 100;
    private static final int REQUEST_SETTING = 11;
    /**
     * Message code that the handler turns into resetUIState; it is sent after playback reaches the
     * end of the timeline.
     */
    private static final int UPDATE_PLAY_SEEKBAR = 102;
    private static final int COMPILEMAXWIDTH = 3840;
    private static final int COMPILEMAXHEIGHT = 2160;
    //分辨率
    private static final int  RES_4K = 3840 * 2160;
    private static final int TYPE_LEVEL_TRANSITIONS = 5;

    /**
     * Static, so the value is shared across instances. addCaption, addSticker, updataSticker and
     * overlay item clicks set it, and every DrawRect callback branches on it to act on either
     * mCaption or mSticker.
     */
    public static int VIEWMODE = 0;//1:字幕编辑框; 2:贴纸编辑框

    /**
     * Timeline length in seconds, refreshed by resetUIState. Several places compare the playhead
     * with totalClipSecond*500000, which is half this length in microseconds: for 10 s that is
     * 5,000,000.
     */
    private double totalClipSecond;
    /**
     * Ruler pixels per second of timeline, used for every conversion between pixels and time: at
     * 100 px/s a scroll of 250 px is 2.5 s.
     */
    private double widthPerSecond;
    /**
     * Playhead position in microseconds. The ruler scroll listener, the playback position callback
     * and splitClip write it.
     */
    private long timeStamp;

    /**
     * Where the last compiled video was stored. savedUri is used for sharing and for deletion on
     * newer systems; savedPath is used for deletion by path on older ones.
     */
    private Uri savedUri;
    private String savedPath;
    /**
     * Made from the compile path by swapping .mp4 for .THM. It is deleted together with the video
     * on cancel, on failure or on a delete.
     */
    private String mIconPath;
    private boolean isFirstAddText;//是否字特效第一次添加

    /*title*/
    private ImageView mIvBack;
    private ImageView mIvShare;
    private ImageView mIvHelp;

    /*left*/
    private RelativeLayout mRootMediaInit;
    private TextView mTvAddMediafile;
    private ImageView mIvAddClip;
    /*center*/
    private LiveWindow mLiveWindow;
    private DrawRect mDrawRectView;
    private RelativeLayout mRootLivewindow;
    private RecyclerView mMediaRecyclerView;
    private ImageView mIvAddMusic;
    private ImageView mIvAddEffect;
    private ImageView mIvAddText;
    ImageView mIvAddSticker;
    private LinearLayout mLlAddEffect;
    /*bottom*/
    private ImageView mIvRetreat;
    private ImageView mIvAntiRetreat;
    private ImageView mIvPaly;
    private ImageView mIvTolast;
    private ImageView mIvSetting;
    private ViSlideBottomLayout mSlideLayout;
    private RecyclerView mClipRecyclerview;
    private ViScaleHorizontalScrollView mScaleScrollView;
    private ViScaleView mScaleView;
    /*generate*/
    private RelativeLayout mRootGenerateFile;
    private ImageView mIvGenerateIcon;
    private ViMatrixProgressBar mPbGenerate;
    private TextView mTvGeneratePrompt;
    private TextView mTvGenerateCancle;
    private ImageView mIvCopy;
    private TextView mTvOk;
    private ImageView mIvDelete;
    private TextView mTvContinueEditing;
    private TextView mTvClipTime;
    private RelativeLayout mRootClipScale;
    private LinearLayout mRootComplete;
    private ViVolumeView mViVolumeView;
    private ImageView mIvVolume;
    private TextView mTvVolume;
    private LinearLayout mLlRootVolume;
    private TextView mTvShape;
    private View mViewBgNull;

    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Clip strip adapter and its rows, one per video clip, kept in the same order as the clips on
     * mVideoTrack and the files in pathList.
     */
    private ViClipVideoAdapter clipVideoAdapter=null;
    private List<ViMediaClipVideoBean> clipVideoList=new ArrayList<>();
    /**
     * True while playback runs or an effect is being held down. While it is set, the ruler scroll
     * listener only updates timeStamp and does not seek, so ruler movement caused by playback does
     * not pull the playhead around.
     */
    private boolean isPlayingOrScrolling=false;
    private ViMediaClipAdapter mediaClipAdapter;
    /**
     * Rows of the overlay list: music, effect, caption, sticker and empty beans. It is sorted with
     * mComparator on every add, and renewAddEffect and copyMeiCamToBean replace it as a whole.
     */
    private List<MultiItemEntity> mediaClipList;
    /**
     * Layout managers whose scrolling is switched off while an overlay is dragged along the time
     * axis or while itemStartScroll is in force.
     */
    private ViNoScrollLinearLayoutManager mediaClipLayoutManager;
    private ViNoScrollLinearLayoutManager sequenceLayoutManager;
    public NvsStreamingContext mStreamingContext;
    private NvsTimeline m_timeline=null;
    /**
     * Image converter with one thread per available processor; addVideoClip hands image files to
     * it through MediaClipManager.imageCompress.
     */
    private ImageConverter m_imgConvertor = new ImageConverter(Runtime.getRuntime().availableProcessors());

    /**
     * Guards for endFilterFx. m_is_down is set when startFilterFx begins an effect and cleared
     * once endFilterFx fixes its out point, so a release without a matching press adds nothing.
     */
    private boolean m_is_applay = true;
    private boolean m_is_down = false;
    /**
     * Output image size for the timeline. 1280x720 is used for the first timeline;
     * compressionWidth later replaces both values from the picked media and the chosen resolution
     * option.
     */
    private int compileWidth=1280;
    private int compileHeight=720;
    private int compileRes = 720;
    /**
     * Resolution option that was in force before the last settings result; it is compared with the
     * new option to decide whether the timeline has to be rebuilt.
     */
    private int oldResolutionPosition=-1;

    /*fragment*/
    private boolean isSelectClip;//false是选中音乐，true是选中视频
    private boolean isShowFragment;//是否显示fragment
    /**
     * Set when the bottom panel opens for an item. If the panel is closed but the selection is
     * kept (frameEffectAnimExit(false)), the next row tap only clears the selection instead of
     * opening a panel.
     */
    private boolean isItemSelect;
    private ViEffectFragment mEffectFragment;
    private ViTextFragment mTextFragment;
    private ViStickerFragment mStickerFragment;
    private ViMusicFragment mMusicFragment;
    private ViVideoClipFragment mVideoFragment;
    private ViTransitionsFragment mTransitionsFragment;

    /**
     * Set by the cancel button on the export overlay and reset by compileVideo. The compile
     * callbacks delete the output files when it is set.
     */
    private boolean isCancel;
    /**
     * True from a long press until the first ACTION_MOVE after it. That first move only locks
     * scrolling and records the start x; it does not move anything.
     */
    private boolean mIsLongDragMove;
    /**
     * Source files of the video clips, in clip order. Every timeline rebuild appends clips from
     * this list, so drags, copies and deletes must keep it in step with clipVideoList and the
     * track.
     */
    private List<ViAlbumFile> pathList;
    /**
     * Index in mediaClipList of the overlay being dragged after a long press, or -1 when no drag
     * is active.
     */
    private int currentLongMediaPosition;
    private boolean isLongDrag;
    /**
     * Raw x of the last processed move event in a long-press drag; each move shifts the overlay by
     * the distance from it.
     */
    private float mLongDragDownX=0f;
    /**
     * Temporary compile output in ViGlobal.compileDataPath; onCompileFinished copies it elsewhere
     * and deletes it.
     */
    private String m_compilePath;
    /**
     * SDK objects for the item being edited. Item clicks, hit tests and the add methods set them;
     * the panel callbacks and the copy and delete buttons act on them.
     */
    private NvsTimelineAnimatedSticker mSticker;
    private NvsTimelineCaption mCaption;
    private NvsTimelineVideoFx mVideoFx;
    private NvsAudioClip mAudioClip;
    private NvsVideoClip mVideoClip;
    private NvsAudioTrack mAudioTrack;
    private NvsVideoTrack mVideoTrack;

    /**
     * Beans that go with the SDK objects above. The delete methods remove the bean from
     * mediaClipList and return early while it is null.
     */
    private ViMediaStickerBean mStickerBean;
    private ViMediaTextBean mTextBean;
    private ViMediaMusicBean  mMusicBean;
    private ViMediaClipVideoBean  mClipVideoBean;
    private ViMediaEffectBean mEffectBean;
    /**
     * Export settings returned by ViMediaSettingActivity. The field is null until the first
     * activity result, which creates a bean with resolution option 0.
     */
    private ViMediaSettingsBean mSettingsBean;
    /**
     * Filter list read from filter/filter.json in the assets. It stays empty if the file cannot be
     * read, and it is passed to the settings screen.
     */
    private List<ViFilterBean.FiltersBean> mFilters= new ArrayList<>();
    /**
     * mComparator orders mediaClipList after each add; mComparator1 orders newly picked files
     * before they are appended to pathList.
     */
    private ViMultiItemComparator mComparator;
    private ViAlbumComparator mComparator1;
    /**
     * Height in dp to which frameEffectAnimEnter opens the bottom panel: 130 for the music, effect
     * and transition panels, 170 for the text, sticker and clip panels.
     */
    private int bottomHeight;
    private int currentMediaPosition;//多种类型的中位置
    private int currentVideClipPosition;//视频中的位置
    /**
     * Kind of item the panel edits: 0 music, 1 effect, 2 caption, 3 sticker, 4 video clip, 5
     * transition. The copy and delete buttons dispatch on it.
     */
    private int currentItemType;//多种类型的类型
    private int currentTransitionPosition;//转场数据位置 从0开始，比currentVideClipPosition少1。

    /**
     * Launcher for the system write request that deleteMediaFile makes on newer systems. It is
     * registered in onCreate, and its result handler does the actual delete.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteFileLauncher;

    /**
     * Created with no Looper argument, so it runs on the thread that constructs the activity. It
     * handles only UPDATE_PLAY_SEEKBAR, by calling resetUIState, which seeks back to the start.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_PLAY_SEEKBAR) {
                resetUIState();
            }
        }
    };

    /**
     * Returns null once releaseStreamingContext has run.
     */
    public NvsStreamingContext getM_streamingContext() {
        return mStreamingContext;
    }

    /**
     * Creates the streaming context as a side effect of returning the layout id. initData installs
     * filters with it and hands it to the clip adapter, so it must be set before initView runs.
     */
    @Override
    protected int getContentView() {
        mStreamingContext = NvsStreamingContext.init(this, MediaClipManager.getAuthiorString(), 1);
        return R.layout.ac_media_clip;
    }

    /**
     * registerForActivityResult has to be called before the activity is started, which is why the
     * launcher is registered here. On RESULT_OK the saved video is deleted through FileManager,
     * and the thumbnail at mIconPath is deleted only when that succeeds; any other result leaves
     * both files.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteFileLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK){
                    boolean deleteFile = FileManager.INSTANCE.deleteFile(ViMediaClipActivity.this, savedUri);
                    if (mIconPath!=null&&deleteFile){
                        ViFileUtils.deleteSingFile(mIconPath,ViMediaClipActivity.this);
                    }
                }
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Binds every view, then runs initData before initListener, because the listeners attach to
     * adapters that initData creates.
     */
    @Override
    protected void initView() {
        super.initView();
        // getIdentifier returns 0 for a name that does not exist, so missing transition entries
        // log as 0.
        for (int i = 0; i < 23; i++) {
            ViLogUtils.d(TAG,"transition:"+getResources().getIdentifier("transition"+(i+1), "value", getPackageName()));
        }

        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.iv_share);
        mIvHelp = findViewById(R.id.iv_help);
        mRootMediaInit = findViewById(R.id.root_media_init);
        mTvAddMediafile = findViewById(R.id.tv_add_mediafile);
        mIvAddClip = findViewById(R.id.iv_add_clip);
        mLiveWindow = findViewById(R.id.livewindow);
        mDrawRectView = findViewById(R.id.draw_rect_view);
        mRootLivewindow = findViewById(R.id.root_livewindow);
        mMediaRecyclerView = findViewById(R.id.recyclerview);
        mIvAddMusic = findViewById(R.id.iv_add_music);
        mIvAddEffect = findViewById(R.id.iv_add_effect);
        mIvAddText = findViewById(R.id.iv_add_text);
        mIvAddSticker = findViewById(R.id.iv_add_sticker);
        mLlAddEffect = findViewById(R.id.ll_add_effect);
        mIvRetreat = findViewById(R.id.iv_retreat);
        mIvAntiRetreat = findViewById(R.id.iv_anti_retreat);
        mIvPaly = findViewById(R.id.iv_paly);
        mIvTolast = findViewById(R.id.iv_tolast);
        mIvSetting = findViewById(R.id.iv_setting);
        mSlideLayout = findViewById(R.id.slideLayout);
        mClipRecyclerview = findViewById(R.id.recyclerviewClip);
        mScaleScrollView = findViewById(R.id.scaleScrollView);
        mScaleView = findViewById(R.id.scaleview);
        mIvGenerateIcon = findViewById(R.id.iv_generate_icon);
        mPbGenerate = findViewById(R.id.pb_generate);
        mTvGeneratePrompt = findViewById(R.id.tv_generate_prompt);
        mTvGenerateCancle = findViewById(R.id.tv_generate_cancle);
        mIvCopy = findViewById(R.id.iv_copy);
        mTvOk = findViewById(R.id.tv_ok);
        mIvDelete = findViewById(R.id.iv_delete);
        mTvContinueEditing = findViewById(R.id.tv_continue_editing);
        mRootComplete = findViewById(R.id.root_complete);
        mRootGenerateFile = findViewById(R.id.root_generate_file);
        mTvClipTime = findViewById(R.id.tv_clip_time);
        mRootClipScale = findViewById(R.id.root_clip_scale);
        mViVolumeView = findViewById(R.id.volume_view);
        mIvVolume = findViewById(R.id.iv_volume);
        mTvVolume = findViewById(R.id.tv_volume);
        mLlRootVolume = findViewById(R.id.ll_root_volume);
        mTvShape = findViewById(R.id.tv_shape);
        mViewBgNull = findViewById(R.id.view_bg_null);

        initData();
        initListener();
    }

    /**
     * Reattaches the compile and playback callbacks and the image converter callback every time
     * the activity resumes.
     */
    @Override
    protected void onResume() {
        mStreamingContext.setCompileCallback(this);
        mStreamingContext.setPlaybackCallback(this);
        mStreamingContext.setPlaybackCallback2(this);
        m_imgConvertor.setCallback(this);
        super.onResume();
    }

    /**
     * Releases the streaming context after the base class has finished its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseStreamingContext();
    }

    @Override
    public void onBackPressed() {
        ViLogUtils.d(TAG,"onBackPressed");
        // releaseStreamingContext also runs in onDestroy. The second call does nothing because the first sets
        // mStreamingContext to null.
        releaseStreamingContext();
        super.onBackPressed();
    }

    /*--------------------初始化--------------------*/

    private void initData(){
        // Resets the edit state, creates one instance of each panel fragment and opens the effect
        // fragment, then makes sure the compile folder is known. It loads the filter list from the
        // assets and installs those filters, builds both lists with change animations off, and
        // creates the first timeline at 1280x720. A file passed in the bean extra becomes the
        // first clip. In either case the overlay list then gets ten empty rows.
        isFirstAddText=true;
        isSelectClip=false;
        isShowFragment=false;
        isCancel=false;
        mIsLongDragMove=false;
        currentLongMediaPosition=-1;
        isLongDrag=false;
        pathList=new ArrayList<>();
        mEffectFragment = new ViEffectFragment();
        mTextFragment=new ViTextFragment();
        mStickerFragment=new ViStickerFragment();
        mMusicFragment=new ViMusicFragment();
        mVideoFragment=new ViVideoClipFragment();
        mTransitionsFragment=new ViTransitionsFragment();
        bottomHeight=130;
        currentTransitionPosition=0;
        currentMediaPosition=0;
        showFragment(R.id.frame_effect, mEffectFragment);
        // compileDataPath is read statically, so a value set by an earlier run of the activity is
        // reused.
        if(ViGlobal.compileDataPath==null){
            ViGlobal.initCompileDataPath(this);
        }
        ViLogUtils.d(TAG,"Global.compileDataPath:"+ViGlobal.compileDataPath);

        Gson gson = new Gson();
        InputStreamReader mInputStreamReader = null;
        try {
            // If opening or parsing fails, mFilters keeps the empty list from its initializer, and
            // that empty list is what instalFilterAssetPackage receives.
            mInputStreamReader = new InputStreamReader(getAssets().open("filter/filter.json"));
            ViFilterBean viFilterBean= gson.fromJson(mInputStreamReader, ViFilterBean.class);
            mFilters=viFilterBean.getFilters();
            mInputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaClipManager.instalFilterAssetPackage(mStreamingContext,mFilters);

        mediaClipList = new ArrayList<>();
        mComparator=new ViMultiItemComparator();
        mediaClipLayoutManager=new ViNoScrollLinearLayoutManager(this);
        mediaClipLayoutManager.setScrollEnabled(true);
        mMediaRecyclerView.setLayoutManager(mediaClipLayoutManager);
        mediaClipAdapter=new ViMediaClipAdapter(mediaClipList,mScaleScrollView);
        mMediaRecyclerView.setAdapter(mediaClipAdapter);

        sequenceLayoutManager=new ViNoScrollLinearLayoutManager(this,RecyclerView.HORIZONTAL, false);
        sequenceLayoutManager.setScrollEnabled(true);
        mClipRecyclerview.setLayoutManager(sequenceLayoutManager);
        clipVideoAdapter=new ViClipVideoAdapter(this,clipVideoList,mStreamingContext,m_timeline);
        mClipRecyclerview.setAdapter(clipVideoAdapter);

        // Change animations are off on both lists, so the frequent notifyItemChanged calls during
        // drags and speed changes redraw rows in place without a cross-fade.
        SimpleItemAnimator animator1 =(SimpleItemAnimator) mClipRecyclerview.getItemAnimator();
        animator1.setSupportsChangeAnimations(false);
        SimpleItemAnimator animator2 =(SimpleItemAnimator) mMediaRecyclerView.getItemAnimator();
        animator2.setSupportsChangeAnimations(false);

        // A file from the intent is added to this 1280x720 timeline as is; compressionWidth only
        // runs after an activity result.
        initTimeline(compileWidth,compileHeight);
        mScaleScrollView.setOnScaleChangeListener(this);
        mScaleView.setScaleWidthListerner(this);
        widthPerSecond = mScaleView.getWidthPerSecond();
        // widthPerSecond is ruler pixels per second, for the overlay rows and the clip strip.
        // onWidthPerSecond replaces it when the ruler is zoomed.
        mediaClipAdapter.setWidthPerSecond(widthPerSecond);
        clipVideoAdapter.setWidthPerSecond(widthPerSecond);

        //用于接收传入文件
        ViAlbumFile parcelableExtra = this.getIntent().getParcelableExtra("bean");
        // A file passed by the caller is handled like a single picked file: the controls are
        // enabled and the file becomes the first clip.
        if (parcelableExtra!=null){
            pathList.add(parcelableExtra);
            changeAddMediaLayout(true);
            Logger.e("5115515626035206628763213"," 00001  ");
            appendVideoClip(pathList);
        }else {
            changeAddMediaLayout(false);
        }
        // Clicks on these filler rows return without opening a panel, and renewAddEffect keeps
        // them across rebuilds.
        for (int i = 0; i <10 ; i++) {
            mediaClipList.add(new ViMediaEmptyBean());

        }
    }

    /**
     * Replaces the timeline with a new one that has the given image size, square pixels, 25 frames
     * per second, 44.1 kHz stereo audio and one video and one audio track, and connects it to the
     * live window. The old timeline is removed first, so all its clips and overlays are gone and
     * callers must add them again. If creation fails, m_timeline stays null and mVideoTrack and
     * mAudioTrack are not replaced.
     */
    private void initTimeline(int imageWidth, int imageHeight) {
        ViLogUtils.d(TAG,"imageHeight:"+imageHeight+"imageWidth:"+imageWidth);
        if (m_timeline != null) {
            ViLogUtils.d(TAG,"removeTimeline");
            mStreamingContext.removeTimeline(m_timeline);
        }
        if (m_timeline != null) {
            Logger.e("5115515626035206628763213"," 在 initTimeline 里面 ： " + " m_timeline.getDuration() = " +  m_timeline.getDuration());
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
            ViLogUtils.d(TAG,"创建timeline失败");
            return;
        }
        mStreamingContext.connectTimelineWithLiveWindow(m_timeline, mLiveWindow);
        mStreamingContext.setStreamingEngineCallback(this);
        mVideoTrack=m_timeline.appendVideoTrack();
        mAudioTrack=m_timeline.appendAudioTrack();
        mLiveWindow.setFillMode(1);
    }

    /*--------------------布局操作与初始化--------------------*/

    private void changeAddMediaLayout(boolean visible){
        // With media present, enables the add, playback, edit and share buttons and shows the
        // preview. Without media, it disables them, shows the add-file prompt and clears every
        // overlay row.
        if (visible){
            mIvAddMusic.setEnabled(true);
            mIvAddEffect.setEnabled(true);
            mIvAddSticker.setEnabled(true);
            mIvAddText.setEnabled(true);
            mIvRetreat.setEnabled(true);
            mIvAntiRetreat.setEnabled(true);
            mIvPaly.setEnabled(true);
            mIvTolast.setEnabled(true);
            mIvSetting.setEnabled(true);
            mIvShare.setEnabled(true);
            mViewBgNull.setVisibility(View.GONE);
            mIvAddClip.setVisibility(View.VISIBLE);
            mTvAddMediafile.setVisibility(View.GONE);
            mRootMediaInit.setVisibility(View.GONE);
            mRootLivewindow.setVisibility(View.VISIBLE);
        }else {
            mIvAddMusic.setEnabled(false);
            mIvAddEffect.setEnabled(false);
            mIvAddSticker.setEnabled(false);
            mIvAddText.setEnabled(false);
            mIvRetreat.setEnabled(false);
            mIvAntiRetreat.setEnabled(false);
            mIvPaly.setEnabled(false);
            mIvTolast.setEnabled(false);
            mIvSetting.setEnabled(false);
            mIvShare.setEnabled(false);
            mViewBgNull.setVisibility(View.VISIBLE);
            mTvAddMediafile.setVisibility(View.VISIBLE);
            mIvAddClip.setVisibility(View.GONE);
            mRootMediaInit.setVisibility(View.VISIBLE);
            mRootLivewindow.setVisibility(View.GONE);
            // Clearing the overlay rows also drops the empty filler rows added by initData;
            // nothing here adds them back.
            if (mediaClipList.size()>0){
                mediaClipList.clear();
                mediaClipAdapter.setNewData(mediaClipList);
            }
        }
    }

    /**
     * All three tap handlers (overlay rows, clip rows and transition icons) follow one pattern. If
     * an item is still selected while the panel is closed, a tap only clears the selection. If the
     * panel is closed, a tap selects the item and opens its fragment. If the panel is open, a tap
     * closes it.
     */
    private void initListener(){
        mDrawRectView.SetOnTouchListener(this);
        mDrawRectView.SetOnAlignClickListener(this);
        //Item的click
        mediaClipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ViLogUtils.d(TAG,"onItemClick");
                // Taps are ignored while a long-press drag is active.
                if (isLongDrag){
                    return;
                }
                currentMediaPosition=position;
                if (isItemSelect&&!isShowFragment){
                    mediaClipAdapter.setSelectPos(-1);
                    clipVideoAdapter.setSelectPos(-1);
                    isItemSelect=false;
                    mLlRootVolume.setVisibility(View.GONE);
                    return;
                }
                // Each overlay type stores its bean and SDK object in the current-item fields and
                // picks the panel height and fragment. Captions and stickers also switch VIEWMODE
                // and show the edit box on the preview. Empty rows (type 9) return here, before
                // the list scrolls or the panel opens.
                if (!isShowFragment){
                    MultiItemEntity multiItemEntity = mediaClipList.get(position);
                    switch (multiItemEntity.getItemType()){
                        case 0:
                            mMusicBean = (ViMediaMusicBean) multiItemEntity;
                            mAudioClip=mMusicBean.getNvsAudioClip();
                            bottomHeight=130;
                            currentItemType=0;
                            isSelectClip=false;
                            setVolumeValue();
                            showFragment(R.id.frame_effect,mMusicFragment);
                            break;
                        case 1:
                            mEffectBean = (ViMediaEffectBean) multiItemEntity;
                            mVideoFx=mEffectBean.getVideoFx();
                            bottomHeight=130;
                            currentItemType=1;
                            mEffectFragment.setSelectPos(mEffectBean.getPosition());
                            showFragment(R.id.frame_effect,mEffectFragment);
                            break;
                        case 2:
                            mTextBean = (ViMediaTextBean) multiItemEntity;
                            mCaption=mTextBean.getCaption();
                            bottomHeight=170;
                            currentItemType=2;
                            VIEWMODE=1;
                            showTextEditBox();
                            showFragment(R.id.frame_effect, mTextFragment);
                            break;
                        case 3:
                            mStickerBean = (ViMediaStickerBean) multiItemEntity;
                            mSticker=mStickerBean.getSticker();
                            currentItemType=3;
                            VIEWMODE=2;
                            showStickerEditBox();
                            bottomHeight=170;
                            showFragment(R.id.frame_effect,mStickerFragment);
                            break;
                        case 9:
                            return;
                    }
                    // Scrolls the tapped row to the top of the list, opens the panel and
                    // highlights the row.
                    move(position);
                    frameEffectAnimEnter();
                    mediaClipAdapter.setSelectPos(position);
                }else {
                    frameEffectAnimExit(true);
                }

            }
        });
        mMediaRecyclerView.addOnScrollListener(new RecyclerViewListener());
        // A long press starts dragging that overlay along the time axis, unless an item is
        // selected while the panel is closed. Returning true consumes the long press.
        mediaClipAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (isItemSelect&&!isShowFragment){
                    return false;
                }
                currentLongMediaPosition =position;
                isLongDrag=true;
                mIsLongDragMove=true;
                return true;
            }
        });

        // Watches touches on the overlay list without consuming them, since it always returns
        // false. With no row under the finger, or outside a drag, it restores ruler and list
        // scrolling and ends any drag. During a drag, each move shifts the dragged overlay in time
        // by the finger's x movement.
        mMediaRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if(child==null){
                    mScaleScrollView.setScrollable(true);
                    mScaleScrollView.setMove(false);
                    mediaClipLayoutManager.setScrollEnabled(true);
                    currentLongMediaPosition = -1;
                    isLongDrag = false;
                    return false;
                }
                ViLogUtils.d(TAG,"isLongDrag:"+isLongDrag);
                if(isLongDrag){
                    // The row comes from the index recorded at the long press, not from the row
                    // under the finger.
                    MultiItemEntity multiItemEntity = mediaClipList.get(currentLongMediaPosition);
                    ViLogUtils.d(TAG,"isLongDrag&&position == currentLongMediaPosition");
                    switch (e.getAction()) {
                        // A long press is reported only after its own ACTION_DOWN has passed, so
                        // the start x is usually set by the first ACTION_MOVE below.
                        case MotionEvent.ACTION_DOWN:
                            ViLogUtils.e("case MotionEvent.ACTION_DOWN:");
                            mLongDragDownX = e.getRawX();
                            mScaleScrollView.setScrollable(false);
                            mScaleScrollView.setMove(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            ViLogUtils.e(TAG,"  case MotionEvent.ACTION_UP:");
                            mScaleScrollView.setScrollable(true);
                            mScaleScrollView.setMove(false);
                            mediaClipLayoutManager.setScrollEnabled(true);
                            currentLongMediaPosition =-1;
                            isLongDrag = false;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            ViLogUtils.e(TAG,"  case MotionEvent.ACTION_CANCEL:");
                            mediaClipLayoutManager.setScrollEnabled(true);
                            mScaleScrollView.setScrollable(true);
                            mScaleScrollView.setMove(false);
                            currentLongMediaPosition =-1;
                            isLongDrag = false;
                            break;

                        // Converts finger movement to microseconds: moveRatio = slide /
                        // widthPerSecond * 1,000,000. At 100 px/s a slide of 50 px moves the
                        // overlay by 500,000 µs, and a negative slide moves it earlier. Music rows
                        // (type 0) have no case and do not move.
                        case MotionEvent.ACTION_MOVE:
                            float moveX= e.getRawX();
                            float slide=0;
                            // The first move after the long press locks ruler and list scrolling
                            // and moves nothing, because mLongDragDownX has not yet been set for
                            // this gesture.
                            if (mIsLongDragMove  ) {
                                mScaleScrollView.setScrollable(false);
                                mScaleScrollView.setMove(true);
                                mediaClipLayoutManager.setScrollEnabled(false);
                                slide=0;
                                mIsLongDragMove = false;
                            }else {
                                slide = moveX-mLongDragDownX ;
                                mediaClipLayoutManager.setScrollEnabled(false);
                            }
                            ViLogUtils.d(TAG,"moveX:"+moveX);
                            long moveRatio=(long)(slide/widthPerSecond*NS_TIME_BASE);
                            ViLogUtils.e(TAG,"  slide:"+slide);
                            switch (multiItemEntity.getItemType()){
                                case 1:
                                    ViMediaEffectBean mEffectBean=(ViMediaEffectBean)multiItemEntity;
                                    NvsTimelineVideoFx videoFx = mEffectBean.getVideoFx();
                                    videoFx.movePosition(moveRatio);
                                    break;
                                case 2:
                                    ViMediaTextBean   mTextBean=(ViMediaTextBean)multiItemEntity;
                                    NvsTimelineCaption caption = mTextBean.getCaption();
                                    caption.movePosition(moveRatio);
                                    break;
                                case 3:
                                    ViMediaStickerBean mStickerBean=(ViMediaStickerBean)multiItemEntity;
                                    NvsTimelineAnimatedSticker sticker = mStickerBean.getSticker();
                                    sticker.movePosition(moveRatio);
                                    break;
                            }
                            // The next move is measured from here, so each event applies only its
                            // own increment rather than the distance from the press point.
                            mLongDragDownX=moveX;
                            // Redraws only the dragged row so its bar shows the new position.
                            mediaClipAdapter.notifyItemChanged(currentLongMediaPosition);
                            break;
                    }
                }else {
                    ViLogUtils.e(TAG," else");
                    mScaleScrollView.setScrollable(true);
                    mScaleScrollView.setMove(false);
                    currentLongMediaPosition =-1;
                    mediaClipLayoutManager.setScrollEnabled(true);
                    isLongDrag = false;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Converts ruler pixels to microseconds. pertTime is pixels per microsecond, so at 100
        // px/s an offset of 250 px gives 2,500,000 µs and the label shows 2.50. The first offset
        // argument is the one used as the horizontal position.
        mScaleScrollView.setOnScrollStateChangeListener(new ViScaleHorizontalScrollView.OnScrollStateChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollY, int scrollX, int oldScrollY, int oldScrollX) {
                double pertTime = widthPerSecond/NS_TIME_BASE;
                timeStamp = (long)(scrollY /pertTime);
                // During playback the playback callback scrolls the ruler itself, so seeking here
                // would fight it; only timeStamp is updated then.
                if (!isPlayingOrScrolling){
                    mTvClipTime.setText(String.format("%.2f",timeStamp/NS_TIME_BASE));
                    // Seek exceptions are swallowed, so a failed seek does not interrupt
                    // scrolling.
                    try {
                        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,timeStamp,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                    } catch (Exception e){

                    }
                    // At or past half the duration, the jump button shows the icon that onClick
                    // also sets after jumping to the end, from where the next press goes to the
                    // start. Before that point it shows the other icon.
                    if (timeStamp>=totalClipSecond*500000){
                        mIvTolast.setImageResource(R.drawable.vib_bj_zuiqian);
                    }else {
                        mIvTolast.setImageResource(R.drawable.vib_bj_zuihou);
                    }
                }
            }
        });

        // Selecting a clip sets isSelectClip, so the volume slider and mute button act on the
        // video clip; the clip is also handed to the clip fragment.
        clipVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isItemSelect&&!isShowFragment){
                    isItemSelect=false;
                    mediaClipAdapter.setSelectPos(-1);
                    clipVideoAdapter.setSelectPos(-1);
                    mLlRootVolume.setVisibility(View.GONE);
                    return;
                }
                if (!isShowFragment){
                    showFragment(R.id.frame_effect, mVideoFragment);
                    currentVideClipPosition=position;
                    clipVideoAdapter.setSelectPos(position);
                    mClipVideoBean=clipVideoList.get(position);
                    mVideoClip=mClipVideoBean.getVideoClip();
                    bottomHeight=170;
                    currentItemType=4;
                    isSelectClip=true;
                    setVolumeValue();
                    frameEffectAnimEnter();
                    mVideoFragment.setVideoClip(mVideoClip);
                }else {
                    frameEffectAnimExit(true);
                }

            }
        });

        // Drags in the clip strip reorder the clips.
        OnItemDragListener dragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                ViLogUtils.d(TAG,"drag start");

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                ViLogUtils.d(TAG,"move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());

                // The track and pathList are reordered at each swap with the positions of that
                // swap, so the clip order matches the list order throughout the drag.
                mVideoTrack.moveClip(source.getAdapterPosition(),target.getAdapterPosition());
                pathList.add(to, pathList.remove(from));
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                ViLogUtils.d(TAG,"drag end:"+pos);
                // After the drop the whole strip is rebound and the preview is redrawn at
                // timeStamp.
                clipVideoAdapter.notifyDataSetChanged();
                if (mStreamingContext != null && m_timeline != null)
                   MediaClipManager.seekTimeline(mStreamingContext,m_timeline,timeStamp,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            }
        };
        // Attaches the library's drag-and-swipe callback to the strip; enableDragItem lets the
        // adapter start drags through the helper.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(clipVideoAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mClipRecyclerview);
        clipVideoAdapter.enableDragItem(mItemTouchHelper);
        clipVideoAdapter.setOnItemDragListener(dragListener);

        clipVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The transition icon on clip row p edits the transition before that clip, which
                // is index p - 1 on the track. Tapping it while a panel is open closes the panel
                // instead.
                if (view.getId() == R.id.iv_clip_transitions){
                    if (!isShowFragment){
                        currentTransitionPosition=position-1;
                        mClipVideoBean=clipVideoList.get(position);
                        showFragment(R.id.frame_effect, mTransitionsFragment);
                        bottomHeight=130;
                        currentItemType=5;
                        mTransitionsFragment.setTransition(mClipVideoBean.getPosition());
                        clipVideoAdapter.setSelectTransition(position);
                        frameEffectAnimEnter();
                    }else {
                        frameEffectAnimExit(true);
                    }
                }
            }
        });

        // Maps slider value to gain. Values up to 4 give gain 0, and larger values give value
        // times 0.08, so 5 gives 0.4 and 50 gives 4.0. Both channels get the same gain: on the
        // video clip when isSelectClip is set, otherwise on the music clip.
        mViVolumeView.addEventListener(new ViOnVolumeChangedListener() {
            @Override
            public void onVolumeChanged(int volume) {
                float progress = volume;
                float v = 0;
                if (progress <= 4) {
                    mIvVolume.setImageResource(R.drawable.vib_bj_yinyuejyl);
                    v=0;
                } else {
                    v=progress * 0.08f;
                    mIvVolume.setImageResource(R.drawable.vib_bj_yinyueyl);
                }

                if (isSelectClip){
                    mVideoClip.setVolumeGain(v,v);
                }else {
                    mAudioClip.setVolumeGain(v,v);
                }

            }
        });

        // Every button is handled by onClick(View).
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mTvAddMediafile.setOnClickListener(this);
        mIvAddClip.setOnClickListener(this);
        mIvAddMusic.setOnClickListener(this);
        mIvAddEffect.setOnClickListener(this);
        mIvAddText.setOnClickListener(this);
        mIvAddSticker.setOnClickListener(this);
        mIvRetreat.setOnClickListener(this);
        mIvTolast.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvPaly.setOnClickListener(this);
        mTvGenerateCancle.setOnClickListener(this);
        mIvCopy.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mTvContinueEditing.setOnClickListener(this);
        mTvShape.setOnClickListener(this);
        mIvAntiRetreat.setOnClickListener(this);
        mIvVolume.setOnClickListener(this);

    }


    /*--------------------开放方法--------------------*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent is ignored, whatever the request. On first use a settings bean
        // with resolution option 0 is created, so compressionWidth and the settings branch always
        // have one to read.
        super.onActivityResult(requestCode, resultCode, data);
        if (data==null){
            return;
        }
        if (mSettingsBean==null){
            mSettingsBean=new ViMediaSettingsBean();
            mSettingsBean.setResolutionPosition(0);
        }
        // Picked files are sorted and appended to pathList. The timeline is then rebuilt at the
        // size compressionWidth works out for all files, the existing clips get their settings
        // back, and renewAddEffect puts the overlays back.
        if (requestCode == REQUEST_MEDIA) {
            ViLogUtils.d(TAG,"REQUEST_MEDIA");
            ArrayList<ViAlbumFile> list = data.getParcelableArrayListExtra("datas");
            Collections.sort(list,mComparator1=new ViAlbumComparator());
            ViLogUtils.d(TAG,"list.size:"+list.size());
            pathList.addAll(list);
            if (pathList.size()!=0){
                changeAddMediaLayout(true);
                try {
                    // Runs while the old timeline still exists. renewAddEffect later reads in and
                    // out points, text, styles and package ids from the beans in the resulting
                    // list to recreate the overlays. If the copy throws, the list is kept as it
                    // was.
                    mediaClipList =ViCopyUtil.copyMeiCamToBean(mediaClipList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                compressionWidth();
                ViLogUtils.d(TAG,"beforecompileWidth:"+compileWidth+"compileHeight:"+compileHeight);

                ViLogUtils.d(TAG,"after---compileWidth:"+compileWidth+"compileHeight:"+compileHeight);
                //根据媒体文件宽度和高度创建timeline
                Logger.e("5115515626035206628763213"," 00003  ");
                // The timeline is recreated because the largest picked media can change the output
                // size. All clips are then added again from pathList. The clips already there keep
                // their trim, speed, rotation, volume and strip: these are read while the old
                // timeline still exists and put back on the same clips, which come first.
                List<ViMediaClipVideoBean> oldClips = new ArrayList<>(clipVideoList);
                // Saved per clip index: trim in and out, speed, extra rotation, and left-channel
                // gain (restored to both channels).
                long[][] trims = new long[oldClips.size()][];
                double[] speeds = new double[oldClips.size()];
                int[] rotations = new int[oldClips.size()];
                float[] volumes = new float[oldClips.size()];
                for (int i = 0; i < oldClips.size(); i++) {
                    NvsVideoClip clip = oldClips.get(i).getVideoClip();
                    trims[i] = new long[]{clip.getTrimIn(), clip.getTrimOut()};
                    speeds[i] = clip.getSpeed();
                    rotations[i] = clip.getExtraVideoRotation();
                    volumes[i] = clip.getVolumeGain().leftVolume;
                }
                initTimeline(compileWidth,compileHeight);
                appendVideoClip(pathList);
                // The new clips are appended in pathList order, with the old files first, so index
                // i still names the same file for every i below oldClips.size(). The bound on
                // clipVideoList covers files that produced no clip.
                for (int i = 0; i < oldClips.size() && i < clipVideoList.size(); i++) {
                    NvsVideoClip clip = clipVideoList.get(i).getVideoClip();
                    clip.changeTrimInPoint(trims[i][0], true);
                    clip.changeTrimOutPoint(trims[i][1], true);
                    clip.changeSpeed(speeds[i], true);
                    clip.setExtraVideoRotation(rotations[i]);
                    clip.setVolumeGain(volumes[i], volumes[i]);
                    // The thumbnail descriptors and scale are taken from the old rows, so each
                    // strip row keeps its previous look.
                    clipVideoList.get(i).setSequenceDescs(oldClips.get(i).getSequenceDescs());
                    clipVideoList.get(i).setPixelPerMicrosecond(oldClips.get(i).getPixelPerMicrosecond());
                }
                clipVideoAdapter.setNewData(clipVideoList);
                // resetUIState updates the ruler length and seeks to the start; renewAddEffect
                // then adds music, effects, captions and stickers to the new timeline.
                resetUIState();
                renewAddEffect();
            }else {
                changeAddMediaLayout(false);
            }


        }else if (requestCode == REQUEST_MUSIC) {
            // The music activity returns a ViMusicBean under mediaMusic; if the extra is missing,
            // addMusic returns at once.
            ViMusicBean musicBean = (ViMusicBean) data.getSerializableExtra("mediaMusic");
            addMusic(musicBean);
        }else if (requestCode == REQUEST_SETTING) {
            // A changed resolution option rebuilds the timeline at the new size, appends clips
            // from pathList as appendVideoClip creates them, and restores the overlays. The
            // compile height is set whether or not the option changed.
            ViLogUtils.d(TAG,"REQUEST_SETTING");
            oldResolutionPosition=mSettingsBean.getResolutionPosition();
            mSettingsBean = (ViMediaSettingsBean) data.getSerializableExtra("mediaSettingsBean");
            String filterFxPackageId = mSettingsBean.getFilterFxPackageId();
            int filterPosition = mSettingsBean.getFilterPosition();
            if(oldResolutionPosition!=mSettingsBean.getResolutionPosition()){
                compressionWidth();
                ViLogUtils.d(TAG,"compileWidth:"+compileWidth+"compileHeight:"+compileHeight);
                try {
                    mediaClipList=ViCopyUtil.copyMeiCamToBean(mediaClipList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initTimeline(compileWidth,compileHeight);
                Logger.e("5115515626035206628763213"," 00004  ");
                appendVideoClip(pathList);
                if (m_timeline!=null){
                    renewAddEffect();
                }
            }
            oldResolutionPosition=mSettingsBean.getResolutionPosition();
            mStreamingContext.setCustomCompileVideoHeight(compileHeight);
            // Reapplies the chosen filter to every clip. All clip effects are removed first,
            // including a beauty effect from setBeautyStrength. Filter position 0 or a null
            // package id leaves the clips without a filter.
            for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
                NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
                clip.removeAllFx();
                if (filterFxPackageId!=null&&filterPosition!=0){
                    clip.appendPackagedFx(filterFxPackageId);
                }

            }

            // Seeking to the current position redraws the preview with the new filters.
            long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
            MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        }

    }

    /**
     * While a panel is open, iv_anti_retreat, iv_tolast and iv_setting act as copy, delete and
     * close for the current item, matching the icons that frameEffectAnimEnter sets.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.iv_share) {
            mRootGenerateFile.setVisibility(View.VISIBLE);
            compileVideo();

        } else if (id == R.id.tv_add_mediafile||id==R.id.iv_add_clip) {
            ViLogUtils.d(TAG,"iv_add_mediafile");
            Intent intent = new Intent(ViMediaClipActivity.this, ViSelectLocalFileActivity.class);
            startActivityForResult(intent, REQUEST_MEDIA);

        } else if (id == R.id.iv_add_music) {
            // currentItemType is set to music before the picker opens, so the copy and delete
            // buttons treat the current item as music afterwards.
            currentItemType=0;
            Intent intent = new Intent(ViMediaClipActivity.this, ViMusicActivity.class);
            startActivityForResult(intent, REQUEST_MUSIC);
            overridePendingTransition(R.anim.anim_activity_bottom_in,0);

        } else if (id == R.id.iv_add_effect) {
            if (!isShowFragment){
                showFragment(R.id.frame_effect, mEffectFragment);
                bottomHeight=130;
                currentItemType=1;
                frameEffectAnimEnter();
            }


        } else if (id == R.id.iv_add_text) {
            // Adding text creates a caption at the playhead right away, before the user types
            // anything.
            if (!isShowFragment){
                showFragment(R.id.frame_effect, mTextFragment);
                bottomHeight=170;
                currentItemType=2;
                frameEffectAnimEnter();
                addCaption(getResources().getString( R.string.vi_word_edit));
                if (isFirstAddText){
                    isFirstAddText=false;
                }else {
                    // The colour tab is reopened for every text after the first one added in
                    // this activity.
                    mTextFragment.showColorTab();
                }
            }

        } else if (id == R.id.iv_add_sticker) {
            if (!isShowFragment){
                showFragment(R.id.frame_effect,mStickerFragment);
                bottomHeight=170;
                mStickerFragment.setUpdata(false);
                currentItemType=3;
                frameEffectAnimEnter();
            }

        } else if (id == R.id.iv_retreat) {
            // Closes the panel but keeps the selection (false), and hides the edit box.
            if (isShowFragment){
                frameEffectAnimExit(false);
                MediaClipManager.hideDrawRect(mDrawRectView);
            }

        } else if (id == R.id.iv_anti_retreat) {
            if (isShowFragment){
                // Copies the current item; music (0) and transitions (5) have no copy.
                switch (currentItemType){
                    case 1:
                        copyEffect();
                        break;
                    case 2:
                        copyCaption();
                        break;
                    case 3:
                        copySticker();
                        break;
                    case 4:
                        copyVideoClip();
                        break;
                }
            }

        } else if (id == R.id.iv_tolast) {
            // With a panel open this deletes the current item; otherwise it jumps to one end of
            // the timeline.
            if (isShowFragment){
                switch (currentItemType){
                    case 0:
                        deleteMusic();
                        break;
                    case 1:
                        deleteEffect();
                        break;
                    case 2:
                        deleteCaption();
                        break;
                    case 3:
                        deleteSticker();
                        break;
                    case 4:
                        deleteVideoClip();
                        break;
                }
            }else {
                // For a 10 s timeline with the playhead at 6 s, this seeks to 0 and scrolls to x
                // 0. At 3 s it seeks to 10,000,000 µs and scrolls to 10 × widthPerSecond px.
                if (timeStamp >= totalClipSecond*500000) {
                    MediaClipManager.seekTimeline(mStreamingContext,m_timeline,0,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                    mScaleScrollView.smoothScrollTo(0, 0);
                    mIvTolast.setImageResource(R.drawable.vib_bj_zuihou);
                } else {
                    MediaClipManager.seekTimeline(mStreamingContext,m_timeline,(long)(totalClipSecond*NS_TIME_BASE),NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                    mScaleScrollView.smoothScrollTo((int) Math.round(totalClipSecond * widthPerSecond), 0);
                    mIvTolast.setImageResource(R.drawable.vib_bj_zuiqian);
                }
            }

        } else if (id == R.id.iv_setting) {
            // With a panel open, the button closes it and clears the selection. Otherwise it opens
            // the settings screen with the current settings, if any, and the filter list.
            if (isShowFragment) {
                frameEffectAnimExit(true);
                MediaClipManager.hideDrawRect(mDrawRectView);
            }else {
                Intent intent = new Intent(ViMediaClipActivity.this, ViMediaSettingActivity.class);
                if (mSettingsBean!=null)
                intent.putExtra("mSettingsBean", mSettingsBean);
                intent.putExtra("mFilters", (Serializable) mFilters);
                startActivityForResult(intent, REQUEST_SETTING);

            }

        } else if (id == R.id.iv_paly) {
           playVideo();

        } else if (id == R.id.tv_generate_cancle) {
            // Cancel only hides the overlay and sets isCancel. The compile keeps running, and its
            // finished or failed callback deletes the output files.
            mRootGenerateFile.setVisibility(View.GONE);
            isCancel=true;

        } else if (id == R.id.iv_copy) {
        } else if (id == R.id.tv_ok) {
            finish();

        } else if (id == R.id.iv_delete) {
            Logger.e("5151515215111111","  1111 isPlayingOrScrolling =  " + isPlayingOrScrolling);

            // Deletes the exported video: by path on older systems, through a system write request
            // on newer ones.
            deleteMediaFile();

        } else if (id == R.id.tv_continue_editing) {
            mRootGenerateFile.setVisibility(View.GONE);

        } else if (id == R.id.tv_shape) {
            //分享
            if (savedUri!=null){
                // Shares the stored video through its content Uri; before any export has finished,
                // savedUri is null and nothing happens.
                SysShareUtils.shareVideo(this,"",savedUri);
            }

        } else if (id == R.id.iv_volume) {
            // Mute toggle. A non-zero gain becomes 0 with the slider at 0; a zero gain becomes 4.0
            // with the slider at 50, which is the same pair the slider mapping gives (50 × 0.08 =
            // 4.0).
            if(isSelectClip){
                if(mVideoClip.getVolumeGain().leftVolume!=0&&mVideoClip!=null){
                    mIvVolume.setImageResource(R.drawable.vib_bj_yinyuejyl);
                    mVideoClip.setVolumeGain(0,0);
                    mViVolumeView.setVolume(0);
                }else {
                    mIvVolume.setImageResource(R.drawable.vib_bj_yinyueyl);
                    mVideoClip.setVolumeGain(4,4);
                    mViVolumeView.setVolume(50);
                }

            }else {
                if (mAudioClip.getVolumeGain().leftVolume!=0){
                    mIvVolume.setImageResource(R.drawable.vib_bj_yinyuejyl);
                    mAudioClip.setVolumeGain(0,0);
                    mViVolumeView.setVolume(0);
                }else {
                    mIvVolume.setImageResource(R.drawable.vib_bj_yinyueyl);
                    mAudioClip.setVolumeGain(4,4);
                    mViVolumeView.setVolume(50);
                }
            }

        }
    }

    /**
     * Second step of smoothMoveToPosition. When a scroll started for a row below the visible ones
     * stops, move is cleared; if row mIndex is now on screen, the list scrolls by that row's top
     * so it ends at the top.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                // mIndex minus the first visible position gives the target's index among the
                // attached child views.
                int n = mIndex - mediaClipLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mMediaRecyclerView.getChildCount() ) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mMediaRecyclerView.getChildAt(n).getTop();
                    //最后的移动
                    mMediaRecyclerView.smoothScrollBy(0,top);
                }
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx,int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /*--------------------内部事件--------------------*/

    private void compileVideo(){
        // Exports the whole timeline, or shows a toast and stops when there is no media. It halts
        // playback and switches the overlay to its progress state. It then builds a file name from
        // the time text and a four-digit random number, grabs the current frame as the overlay
        // image and starts compiling. Progress and the outcome arrive in the compile callbacks.
        if (pathList.size()==0){
            ViToastUtils.showToast(this,R.string.vi_toast_select_file);
            return;
        }

        isCancel=false;
        if (getCurrentEngineState()==NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            stopEngine();
        }
        mRootComplete.setVisibility(View.GONE);
        mTvGeneratePrompt.setVisibility(View.VISIBLE);
        mPbGenerate.setVisibility(View.VISIBLE);
        // (Math.random() * 9 + 1) * 1000 lies in [1000, 10000), so the cast gives a value from
        // 1000 to 9999.
        int num = (int) ((Math.random() * 9 + 1) * 1000);
        String name = ViTimeUtils.getWorkTime(System.currentTimeMillis()) + num +".mp4";
        m_compilePath = ViGlobal.compileDataPath+"/"+name;
        mIconPath = m_compilePath.replace(".mp4",".THM");
        Bitmap bitmap=mStreamingContext.grabImageFromTimeline(m_timeline,mStreamingContext.getTimelineCurrentPosition(m_timeline),null);
        Logger.e("5115515626035206628763213"," m_compilePath = " + m_compilePath);
        Logger.e("5115515626035206628763213"," mIconPath = " + mIconPath);
        if (m_timeline!=null){
            // The custom compile height is set to the timeline's own image height, then the range
            // from 0 to the full duration is compiled.
            mStreamingContext.setCustomCompileVideoHeight(m_timeline.getVideoRes().imageHeight);
            mStreamingContext.compileTimeline(m_timeline,0,m_timeline.getDuration(),m_compilePath,256,NvsStreamingContext.COMPILE_VIDEO_BIT_RATE_GRADE_HIGH,0);
        }
        Glide.with(this).load(bitmap).into(mIvGenerateIcon);

    }

    /**
     * Toggles playback. Starting plays from the current position to the end, hides the edit box,
     * clears the clip selection, closes the panel and sets isPlayingOrScrolling so that ruler
     * scrolls caused by playback do not seek. Stopping clears the flag and restores the play icon,
     * as onPlaybackStopped also does once the engine stops.
     */
    private void playVideo(){
        if (MediaClipManager.getCurrentEngineState(mStreamingContext) != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
            if (m_timeline!=null)
            mStreamingContext.playbackTimeline(m_timeline,pos,m_timeline.getDuration(),NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE,true,0);
            MediaClipManager.hideDrawRect(mDrawRectView);
            mIvPaly.setImageResource(R.drawable.vib_bj_spzanting);
            isPlayingOrScrolling = true;
            clipVideoAdapter.setSelectPos(-1);
            frameEffectAnimExit(true);
        } else {
            isPlayingOrScrolling = false;
            mIvPaly.setImageResource(R.drawable.vib_bj_spbofang);
            MediaClipManager.stopEngine(mStreamingContext);
        }
    }

    /**
     * Refreshes the ruler length from the timeline duration and seeks to 0, so every caller (clip
     * add, copy, delete, speed change, beauty change, end of playback) leaves the playhead at the
     * start. Does nothing without a timeline.
     */
    public void resetUIState(){
        if (m_timeline==null) return;
        // A duration of 12,500,000 µs gives 12.5 s.
        totalClipSecond=m_timeline.getDuration()/NS_TIME_BASE;
        mScaleView.setTotalTime(totalClipSecond);
        ViLogUtils.d(TAG,"totalClipSecond:"+totalClipSecond);

        if (mStreamingContext!=null&&m_timeline!=null)
            MediaClipManager.seekTimeline(mStreamingContext,m_timeline,0,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }
    /**
     * 清空视频轨道后，重新添加全部片段
     */
    private void appendVideoClip(List<ViAlbumFile> beanList ){
        // Files for which addVideoClip creates no clip are skipped, so clipVideoList lines up with
        // pathList only when every file loads. The adapter gets the new list, and resetUIState
        // seeks to 0.
        Logger.e("5115515626035206628763213"," 调用了  添加视频图片 片段     appendVideoClip  ");
        ViLogUtils.d(TAG,"appendVideoClip");
        mVideoTrack.removeAllClips();
        clipVideoList.clear();
        for (int i = 0; i < beanList.size(); i++) {
            ViAlbumFile viAlbumFile = beanList.get(i);
            addVideoClip(viAlbumFile,false);

        }
        clipVideoAdapter.setNewData(clipVideoList);
        ViLogUtils.d(TAG,"clipVideoList.size:"+clipVideoList.size());

        resetUIState();
    }

    /**
     * 重新创建Timeline后，重新添加音乐、特效、字幕和贴纸
     */
    private   void renewAddEffect(){
        // Walks the overlay beans in list order and recreates each one on the current timeline,
        // storing the new SDK object back on its bean. Music is appended with its saved trims;
        // effects use the built-in Video Echo for position 8 and their package otherwise. Captions
        // get text, copied properties and style; stickers get copied properties, volume and
        // translation. Empty rows are kept and other types are dropped, and the rebuilt list
        // replaces mediaClipList.
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        if (m_timeline==null){
            return ;
        }
        long totalTime = m_timeline.getDuration();

        for (MultiItemEntity multiItemEntity : mediaClipList) {
            ViLogUtils.e("multiItemEntity.getItemType():" + multiItemEntity.getItemType());
            switch (multiItemEntity.getItemType()){
                case 0:ViMediaMusicBean mMusicBean = (ViMediaMusicBean) multiItemEntity;
                    String musicPath = mMusicBean.getPath();
                    long musicIn = mMusicBean.getTrimIn();
                    long musicOut = mMusicBean.getTrimOut();
                    // appendClip places each music clip after the previous one on the audio track,
                    // so start times follow from list order and clip lengths.
                    NvsAudioClip mAudioClip = mAudioTrack.appendClip(musicPath,musicIn,musicOut);
                    mMusicBean.setNvsAudioClip(mAudioClip);
                    multiItemEntities.add(mMusicBean);
                    break;
                case 1:
                    ViMediaEffectBean mEffectBean = (ViMediaEffectBean) multiItemEntity;
                    int position = mEffectBean.getPosition();
                    long effectIn = mEffectBean.getInPoint();
                    long effectOut = mEffectBean.getOutPoint();
                    String effectId = mEffectBean.getPackageId();
                    if (position==8){
                        // Lengths are out minus in: an effect saved from 2,000,000 to 5,000,000 µs
                        // is added at 2,000,000 with length 3,000,000.
                        NvsTimelineVideoFx mVideoFx = m_timeline.addBuiltinTimelineVideoFx(effectIn, effectOut - effectIn, "Video Echo");
                        mEffectBean.setVideoFx(mVideoFx);
                    }else {
                        NvsTimelineVideoFx mVideoFx = m_timeline.addPackagedTimelineVideoFx(effectIn,effectOut - effectIn,effectId);
                        mEffectBean.setVideoFx(mVideoFx);
                    }
                    multiItemEntities.add(mEffectBean);
                    break;
                case 2:
                    ViMediaTextBean mTextBean = (ViMediaTextBean)multiItemEntity;
                    long captionIn = mTextBean.getInPoint();
                    long captionOut = mTextBean.getOutPoint();
                    String text = mTextBean.getText();
                    // The shared mCaption field is overwritten with each rebuilt caption, just as
                    // mSticker is for stickers.
                    mCaption = m_timeline.addCaption(text,captionIn,captionOut - captionIn,null);
                    try {
                        // Properties are copied from the bean first and the style package is
                        // applied after them. An exception skips the remaining steps, but the
                        // caption stays on the timeline and in the list.
                        ViCopyUtil.copyProperties(mTextBean,mCaption);
                        mCaption.applyCaptionStyle(mTextBean.getCaptionStylePackageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTextBean.setCaption(mCaption);
                    multiItemEntities.add(mTextBean);
                    break;
                case 3:
                    ViMediaStickerBean stickerBean = (ViMediaStickerBean)multiItemEntity;
                    long stickerIn = stickerBean.getInPoint();
                    long stickerOut = stickerBean.getOutPoint();
                    String packageId = stickerBean.getAnimatedStickerPackageId();
                    NvsVolume stickerVolume = stickerBean.getVolumeGain();
                    mSticker=m_timeline.addAnimatedSticker(stickerIn, stickerOut - stickerIn, packageId);
                    try {
                        ViCopyUtil.copyProperties(stickerBean,mSticker);
                        mSticker.setVolumeGain(stickerVolume.leftVolume,stickerVolume.rightVolume);
                        mSticker.setTranslation(stickerBean.getTranslation());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stickerBean.setSticker(mSticker);
                    multiItemEntities.add(stickerBean);
                    break;
                case 9:
                    ViMediaEmptyBean mediaEmptyBean = (ViMediaEmptyBean) multiItemEntity;
                    multiItemEntities.add(mediaEmptyBean);
                    break;
                default:
                    break;
            }
        }

        // The old list is cleared before the field is pointed at the new one, which the adapter
        // also receives.
        mediaClipList.clear();
        mediaClipList=multiItemEntities;
        mediaClipAdapter.setNewData(multiItemEntities);

    }

    /*--------------------缓存接口--------------------*/

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        mPbGenerate.setProgress(progress);
    }

    /**
     * On cancel, the compile output and thumbnail are deleted and nothing is stored. Otherwise the
     * file is streamed into the output that FileManager provides in its composite-video folder
     * under the same name. On success, the Uri is kept for share and delete, the temporary file is
     * removed, a media scan runs when a File is available, the completion controls appear, and
     * ViAlbumEvent(0) is posted after 500 ms. A null provider or an I/O error shows the error
     * toast.
     */
    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        if(isCancel){
            ViFileUtils.deleteSingFile(m_compilePath,this);
            if (mIconPath!=null){
                ViFileUtils.deleteSingFile(mIconPath,this);
            }
        }else {

            File srcFile = new File(m_compilePath);

            OutputStreamProvider outputStreamProvider = FileManager.INSTANCE.getVideoFileOutputStream(this, FileManager.Dir.VIDEOS_COMPOSITE, srcFile.getName(), false);
            if (outputStreamProvider != null) {
                OutputStream out = outputStreamProvider.getOut();
                try {
                    ViFileUtils.toOut(new FileInputStream(srcFile),out);
                    savedUri = outputStreamProvider.getUri();
                    srcFile.delete();
                    ViToastUtils.showToast(this,getString(R.string.vi_toast_generate_success));

                    if (outputStreamProvider.getFile() != null) {
                        savedPath =outputStreamProvider.getFile().getAbsolutePath();
                        FileManager.INSTANCE.notifyAlbumScanFile(this, new String[]{outputStreamProvider.getFile().getAbsolutePath()}, null);
                    }
                    mRootComplete.setVisibility(View.VISIBLE);
                    mTvGeneratePrompt.setVisibility(View.GONE);
                    mPbGenerate.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ViAlbumEvent(0));
                        }
                    },500);
                } catch (IOException e) {

                    ViToastUtils.showToast(this,getString(R.string.vi_toast_generate_error));
                }
            }else {
                ViToastUtils.showToast(this,getString(R.string.vi_toast_generate_error));
            }

        }
    }

    /**
     * Shows the error toast, deletes the partial output only if the export was cancelled, and
     * hides the export overlay.
     */
    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        ViLogUtils.d(TAG,"onCompileFailed");
        ViToastUtils.showToast(this,getString(R.string.vi_toast_generate_error));
        if(isCancel){
            ViFileUtils.deleteSingFile(m_compilePath,this);
            if (mIconPath!=null){
                ViFileUtils.deleteSingFile(mIconPath,this);
            }
        }
        mRootGenerateFile.setVisibility(View.GONE);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }

    /**
     * Conversion results need no handling here, because addVideoClip builds the clip from the
     * original path in any case.
     */
    @Override
    public void onImageConversionFinished(String srcImageFilePath, String dstImageFilePath, boolean success) {

    }

    /*--------------------Playback接口--------------------*/

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        // Clears the playing flag so that ruler scrolling seeks again, and restores the play icon.
        ViLogUtils.d(TAG,"onPlaybackStopped");
        isPlayingOrScrolling = false;
        mIvPaly.setImageResource(R.drawable.vib_bj_spbofang);
    }

    /**
     * Starts a thread that posts to handler; the posted runnable then sends UPDATE_PLAY_SEEKBAR,
     * whose handling runs resetUIState on the handler's thread and returns the playhead to 0.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what =UPDATE_PLAY_SEEKBAR;
                        handler.sendMessage(msg);
                    }
                });

            }
        }).start();

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    /**
     * Keeps the ruler under the playhead. The expression reduces to stamp / 1,000,000 ×
     * widthPerSecond, so at 100 px/s a stamp of 3,000,000 scrolls to 300 px. With a total of zero
     * the product is NaN, and Math.round gives 0.
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {

        mScaleScrollView.smoothScrollTo(Math.round((float) ((stamp /NS_TIME_BASE)/totalClipSecond* (totalClipSecond* widthPerSecond))), 0);
        timeStamp=stamp;
        if (stamp>=totalClipSecond*500000){
            mIvTolast.setImageResource(R.drawable.vib_bj_zuiqian);
        }else {
            mIvTolast.setImageResource(R.drawable.vib_bj_zuihou);
        }
        mTvClipTime.setText(String.format("%.2f",timeStamp/NS_TIME_BASE));

    }

    /**
     * Engine states 0 and 4 show the play icon, and state 3 shows the icon that playVideo sets
     * when it starts; other states leave the icon as it is.
     */
    @Override
    public void onStreamingEngineStateChanged(int state) {
        ViLogUtils.d(TAG,"onStreamingEngineStateChanged:"+state);

        switch (state) {
            case 0:
            case 4:
                mIvPaly.setImageResource(R.drawable.vib_bj_spbofang);
                break;
            case 3:
                mIvPaly.setImageResource(R.drawable.vib_bj_spzanting);
                break;
            default:
                break;
        }

    }

    /*--------------------STICKER Mode显示框回调--------------------*/

    @Override
    public void onAlignClick(){
        // Acts on captions only. It cycles the alignment 0 → 1 → 2 → 0 on both the caption and the
        // edit box, then seeks to the current position to redraw. Any other value is left
        // unchanged.
        if (VIEWMODE==1){
            int alignIndex = mCaption.getTextAlignment();
            switch (alignIndex){
                case 0:
                    mCaption.setTextAlignment(1);
                    mDrawRectView.setalignIndex(1);
                    break;
                case 1:
                    mCaption.setTextAlignment(2);
                    mDrawRectView.setalignIndex(2);
                    break;
                case 2:
                    mCaption.setTextAlignment(0);
                    mDrawRectView.setalignIndex(0);
                    break;
                default:
                    break;
            }
            long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
            MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);

        }

    }

    /**
     * Moves the edited caption or sticker with the finger. Both points are mapped from view pixels
     * to the live window's canonical coordinates and subtracted, so a move from (10, 20) to (15,
     * 12) in canonical units translates by (5, -8). The edit box is then recomputed and a seek
     * redraws the frame.
     */
    @Override
    public void onDrag(PointF lastPoint, PointF curPoint) {
        ViLogUtils.d(TAG,"onDrag");
        PointF lastPointf = mLiveWindow.mapViewToCanonical(lastPoint);
        PointF curPointf = mLiveWindow.mapViewToCanonical(curPoint);
        PointF transPoint = new PointF(curPointf.x - lastPointf.x, curPointf.y - lastPointf.y);
        if (VIEWMODE == 1) {
            mCaption.translateCaption(transPoint);
            //重新计算编辑框的位置
            MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);

        } else if (VIEWMODE == 2) {
            mSticker.translateAnimatedSticker(transPoint);
            //重新计算编辑框的位置
            MediaClipManager.updateStickerOriCoordinate(mSticker,mLiveWindow,mDrawRectView);
        }
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Captions are scaled about the mapped anchor and rotated by rotateCaption alone; stickers are
     * both scaled and rotated about the mapped anchor. The box is recomputed and the frame
     * redrawn.
     */
    @Override
    public void onScaleAndRotate(float scale, PointF anchorPoint, float rotAngle) {
        ViLogUtils.d(TAG,"onScaleAndRotate");
        if (VIEWMODE == 1) {
            mCaption.scaleCaption(scale, mLiveWindow.mapViewToCanonical(anchorPoint));
            mCaption.rotateCaption(rotAngle);
            MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);

        } else if (VIEWMODE == 2) {
            mSticker.scaleAnimatedSticker(scale, mLiveWindow.mapViewToCanonical(anchorPoint));
            mSticker.rotateAnimatedSticker(rotAngle, mLiveWindow.mapViewToCanonical(anchorPoint));
            MediaClipManager.updateStickerOriCoordinate(mSticker,mLiveWindow,mDrawRectView);
        }
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * The delete control on the box removes the current caption or sticker, the same way the
     * delete button does.
     */
    @Override
    public void onDel() {
        ViLogUtils.d(TAG,"onDel");
        if (VIEWMODE == 1) {
            deleteCaption();
        } else if (VIEWMODE == 2) {
            deleteSticker();
        }
    }

    /**
     * A touch in the box hit-tests the overlays at the playhead, so the user can switch to another
     * caption or sticker.
     */
    @Override
    public void onTouchDown(PointF curPoint) {
        if (VIEWMODE==1){
            selectCaption(curPoint);
        }else if (VIEWMODE==2){
            selectSticker(curPoint);
        }
    }

    /**
     * Tapping a caption box opens the text input dialog; stickers have no tap action.
     */
    @Override
    public void onClick() {
        if (VIEWMODE==1){
            inputCaption();
        }
    }

    /*--------------------Sticker开放接口--------------------*/

    public void addSticker(String packageId){
        // Adds the sticker package at the playhead for 5 s, or up to the end of the timeline if
        // that comes first: with 12 s total and the playhead at 9 s, it lasts 3 s. If the SDK
        // returns null, no row is added. Otherwise the box is placed and shown, and the new bean
        // is sorted into the overlay list.
        VIEWMODE=2;
        mStickerBean=new ViMediaStickerBean();
        // This local timeStamp hides the field, which is left unchanged.
        long timeStamp=mStreamingContext.getTimelineCurrentPosition(m_timeline);
        long outTime=(long)(5*NS_TIME_BASE);
        long totalTime=m_timeline.getDuration();
        if (timeStamp+outTime>totalTime){
            outTime=totalTime-timeStamp;
        }
        mSticker=m_timeline.addAnimatedSticker(timeStamp,outTime,packageId);
        if (mSticker==null) {
            ViLogUtils.e("mCurSticker == null");
            return;
        }
        mStickerBean.setSticker(mSticker);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateStickerOriCoordinate(mSticker,mLiveWindow,mDrawRectView);
        MediaClipManager.changeStickerViewVisible(mSticker,m_timeline,mStreamingContext,mDrawRectView);
        addData(mStickerBean);
    }

    /**
     * Changes the package of the current sticker: the old sticker is removed and a new one is
     * added over the same in and out points. The same bean receives the new sticker, so its row in
     * the list stays where it is.
     */
    public void updataSticker(String packageId){
        VIEWMODE=2;
        if (mSticker==null) return;
        long startTime = mSticker.getInPoint();
        long endTime = mSticker.getOutPoint();
        m_timeline.removeAnimatedSticker(mSticker);
        mSticker=m_timeline.addAnimatedSticker(startTime, endTime - startTime, packageId);
        if (mSticker==null) {
            ViLogUtils.d(TAG,"mCurSticker == null");
            return;
        }
        mStickerBean.setSticker(mSticker);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateStickerOriCoordinate(mSticker,mLiveWindow,mDrawRectView);
        MediaClipManager.changeStickerViewVisible(mSticker,m_timeline,mStreamingContext,mDrawRectView);
    }

    /**
     * Hit-tests the stickers active at the playhead. Each sticker's four bounding vertices are
     * mapped to view pixels and closed into a path, and a Region clipped to the path's bounds
     * tells whether the touch point lies inside. A hit is matched to a bean by equal in point, out
     * point, package id, scale and rotation, and the match becomes the current sticker with its
     * box shown.
     */
    private void selectSticker(PointF point){
        long time = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        List<NvsTimelineAnimatedSticker> stickers = m_timeline.getAnimatedStickersByTimelinePosition(time);
        for (int i = 0; i < stickers.size(); i++) {
            NvsTimelineAnimatedSticker sticker = stickers.get(i);
            List<PointF> pointfs = sticker.getBoundingRectangleVertices();
            List<PointF> points = new ArrayList<>();
            for (int j = 0; j < pointfs.size(); j++) {
                points.add(mLiveWindow.mapCanonicalToView(pointfs.get(j)));
            }
            RectF rectF=new RectF();
            Path path = new Path();
            path.moveTo(points.get(0).x,points.get(0).y);
            path.lineTo(points.get(1).x,points.get(1).y);
            path.lineTo(points.get(2).x,points.get(2).y);
            path.lineTo(points.get(3).x,points.get(3).y);
            path.close();
            path.computeBounds(rectF,true);
            Region region = new Region();
            region.setPath(path,new Region((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom));
            if (region.contains((int) point.x,(int) point.y)){
                for (MultiItemEntity multiItemEntity : mediaClipList) {
                    if (multiItemEntity.getItemType()==ViMediaClipAdapter.TYPE_LEVEL_STICKER){
                        ViMediaStickerBean mStickerBean = (ViMediaStickerBean) multiItemEntity;
                        NvsTimelineAnimatedSticker mySticker = mStickerBean.getSticker();
                        if (mySticker.getInPoint()==sticker.getInPoint()&&mySticker.getOutPoint()==sticker.getOutPoint()
                                &&mySticker.getAnimatedStickerPackageId().equals(sticker.getAnimatedStickerPackageId().toString())
                                &&mySticker.getScale()==sticker.getScale()&&mySticker.getRotationZ()==sticker.getRotationZ()
                        ){

                            // If the match is already the current row, the method returns, which
                            // also stops checking the remaining stickers.
                            int i1 = mediaClipList.lastIndexOf(multiItemEntity);
                            if (currentMediaPosition == i1){
                                return;
                            }
                            this.mStickerBean=mStickerBean;
                            this.mSticker=mySticker;
                            currentMediaPosition=i1;
                            mediaClipAdapter.setSelectPos(currentMediaPosition);
                            showStickerEditBox();
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Removes mSticker from the timeline and mStickerBean from the list, closes the panel and
     * redraws; both fields must refer to the same sticker.
     */
    public void deleteSticker(){
        if (mStickerBean==null){
            return;
        }
        m_timeline.removeAnimatedSticker(mSticker);
        delectData(mStickerBean);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Duplicates the current sticker at the same in point for 5 s or up to the original's out
     * point, whichever is shorter: a sticker from 2 s to 4 s is copied for 2 s. Properties are
     * copied onto the new sticker with ViCopyUtil. mSticker is not changed, so the box stays on
     * the original, and the copy's bean is inserted at the current row before the sort.
     */
    private void copySticker(){
        ViMediaStickerBean mStickerBean1=new ViMediaStickerBean();
        if (mSticker == null) return;
        long inP = mSticker.getInPoint();
        long out= (long)(5*NS_TIME_BASE);
        if((inP+out)>mSticker.getOutPoint()){
            out=mSticker.getOutPoint()-inP;
        }
        String packageId = mSticker.getAnimatedStickerPackageId();
        NvsTimelineAnimatedSticker sticker=m_timeline.addAnimatedSticker(inP, out, packageId);
        mStickerBean1.setSticker(sticker);
        try {
            ViCopyUtil.copyProperties(mSticker,sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateStickerOriCoordinate(mSticker,mLiveWindow,mDrawRectView);
        MediaClipManager.changeStickerViewVisible(mSticker,m_timeline,mStreamingContext,mDrawRectView);
        addData(mStickerBean1,currentMediaPosition);
    }

    /*--------------------EFFECT开放接口--------------------*/

    public void startFilterFx(String id,int position){
        // Starts a press-and-hold effect. The effect is added from the playhead with a length
        // equal to the full timeline duration, using the built-in Video Echo for position 8 and
        // the package id otherwise. The timeline then plays from the playhead to the end (-1) so
        // the user sees the effect while holding, and the playing flag stops ruler scrolls from
        // seeking. endFilterFx sets the real out point.
        isPlayingOrScrolling=true;
        mEffectBean=new ViMediaEffectBean();
        mEffectBean.setPackageId(id);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        long totalTime = m_timeline.getDuration();
        if (position==8){
            mVideoFx = m_timeline.addBuiltinTimelineVideoFx(pos, totalTime, "Video Echo");
        }else {
            mVideoFx = m_timeline.addPackagedTimelineVideoFx(pos,totalTime,id);
        }
        mEffectBean.setVideoFx(mVideoFx);
        pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        mStreamingContext.playbackTimeline(m_timeline,pos,-1,NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE,true,0);
        m_is_down = true;
    }

    /**
     * Ends the press begun by startFilterFx. The out point becomes the current playhead, or stays
     * at the full duration if the playhead sits exactly at the end: pressed at 2 s and released at
     * 5 s, the effect covers 2 s to 5 s. The bean gets its name and position, joins the overlay
     * list, and the panel closes. Without a matching press or an effect object, nothing is added.
     */
    public void endFilterFx(String effectName ,int position){
        isPlayingOrScrolling=false;
        if (!m_is_applay) {
            return;
        }
        if (mEffectBean==null){
            return;
        }
        if (!m_is_down) {
            return;
        }

        NvsTimelineVideoFx mTimelineVideoFx = mEffectBean.getVideoFx();
        mEffectBean.setName(effectName);
        mEffectBean.setPosition(position);
        if (mTimelineVideoFx==null){
            return;
        }

        long outPoint = m_timeline.getDuration();
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        outPoint = pos != m_timeline.getDuration() ? pos : outPoint;
        mTimelineVideoFx.changeOutPoint(outPoint);
        m_is_down = false;
        addData(mEffectBean);
        frameEffectAnimExit(true);

    }

    /**
     * Stops the engine before removing mVideoFx, then drops the bean and redraws at the playhead.
     */
    public void deleteEffect(){
        if (mEffectBean==null){
            return;
        }

        mStreamingContext.stop();
        m_timeline.removeTimelineVideoFx(mVideoFx);
        delectData(mEffectBean);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Duplicates the current effect over the same in and out points, making the same built-in or
     * package choice as startFilterFx. Effect and bean properties are copied and the new bean
     * takes the new effect object; an exception while copying is logged and the copy is still
     * added. Playback then starts from the playhead, and the copy is inserted at the current row
     * before the sort.
     */
    private void copyEffect(){
        if (mEffectBean==null){
            return;
        }
        int position = mEffectBean.getPosition();
        mVideoFx = mEffectBean.getVideoFx();
        NvsTimelineVideoFx mVideoFxBack=null;
        if (mVideoFx==null){
            return;
        }
        String id = mVideoFx.getTimelineVideoFxPackageId();
        long inP = mVideoFx.getInPoint();
        long outP = mVideoFx.getOutPoint();
        if (position==8){
            mVideoFxBack = m_timeline.addBuiltinTimelineVideoFx(inP, outP - inP, "Video Echo");
        }else {
            mVideoFxBack = m_timeline.addPackagedTimelineVideoFx(inP,outP - inP,id);
        }
        ViMediaEffectBean mEffectBean1=new ViMediaEffectBean();
        try {
            ViCopyUtil.copyProperties(mVideoFx,mVideoFxBack);
            ViCopyUtil.copyProperties(mEffectBean,mEffectBean1);
            mEffectBean1.setVideoFx(mVideoFxBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        mStreamingContext.playbackTimeline(m_timeline,pos,-1,NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE,true,0);
        addData(mEffectBean1,currentMediaPosition);
    }

    /*--------------------MUSIC开放接口--------------------*/

    private void addMusic(ViMusicBean musicBean) {
        // Appends the picked music at the end of the audio track, but only while the audio track
        // is shorter than the video track; otherwise nothing happens. The bean records the path,
        // the name, the clip's in and out points and the source duration, and is added to the
        // overlay list. A null bean or null clip returns without adding a row.
        if (musicBean==null){
            return;

        }
        long moveTimeIn=0;
        long musicOutTime = musicBean.getDuration();

        String musicPath = musicBean.getPath();
        mMusicBean=new ViMediaMusicBean();
        ViLogUtils.d(TAG,"m_musicTime:"+moveTimeIn+"m_musicOutTime:"+musicOutTime+"musicPath:"+musicPath);
        ViLogUtils.d(TAG,"audioTrack.getDuration() :"+ mAudioTrack.getDuration()+"videoTrack.getDuration():"+ mVideoTrack.getDuration());
        if (mAudioTrack.getDuration() < mVideoTrack.getDuration()) {
            NvsAudioClip   mAudioClip = mAudioTrack.appendClip(musicPath);
            if (mAudioClip == null) {
                return;
            }
            mMusicBean.setNvsAudioClip(mAudioClip);
            mMusicBean.setPath(musicPath);
            mMusicBean.setName(musicBean.getName());
            mMusicBean.setInPoint(mAudioClip.getInPoint());
            mMusicBean.setOutPoint(mAudioClip.getOutPoint());
            mMusicBean.setDurtion(musicBean.getDuration());
            addData(mMusicBean);
        }

    }

    /**
     * Removes the clip at mAudioClip's index from the audio track and drops the music bean from
     * the list.
     */
    public void deleteMusic(){
        if (mMusicBean==null){
            return;
        }
        mAudioTrack.removeClip(mAudioClip.getIndex(),false);
        delectData(mMusicBean);
    }

    /*--------------------Text开放接口--------------------*/

    private void addCaption(String text) {
        // Adds a caption with the given text at the playhead for 5 s, or up to the end when less
        // remains: 8 s into a 10 s timeline gives 2 s. The box is placed and shown, the frame
        // redrawn, and the bean sorted into the list.
        VIEWMODE=1;
        mTextBean=new ViMediaTextBean();
        long timeStamp= mStreamingContext.getTimelineCurrentPosition(m_timeline);
        long duration = m_timeline.getDuration();
        long outTime = (long)(5*NS_TIME_BASE);
        if (timeStamp+outTime>duration){
            outTime=duration-timeStamp;
        }
        mCaption = m_timeline.addCaption(text,timeStamp,outTime,null);
        mTextBean.setCaption(mCaption);
        MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
        MediaClipManager.changeCaptionViewVisible(mDrawRectView,mCaption,m_timeline,mStreamingContext);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        addData(mTextBean);

    }

    /**
     * Returns early when there is no current caption bean; otherwise removes mCaption from the
     * timeline and mTextBean from the list, closes the panel and redraws.
     */
    private void deleteCaption(){
        if (mTextBean==null){
            return;
        }
        m_timeline.removeCaption(mCaption);
        delectData(mTextBean);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Opens a dialog filled with the caption's current text. On confirm the text is set, the box
     * is refitted and shown, the frame redrawn, and the list rebound so the row shows the new
     * text. On cancel nothing changes.
     */
    private void inputCaption(){
        final EditDialogFragment editDialogFragment = EditDialogFragment.newInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        editDialogFragment.show(fragmentTransaction, "editDialogFragment");
        editDialogFragment.setEditText(mCaption.getText());
        editDialogFragment.setListener(new EditDialogFragment.CommonReminderResultListener() {
            @Override
            public void onCommonMessageResult(boolean ok) {
                if (ok) {
                    String defineText =editDialogFragment.getUserInputText();
                    mCaption.setText(defineText);
                    MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
                    MediaClipManager.changeCaptionViewVisible(mDrawRectView,mCaption,m_timeline,mStreamingContext);
                    long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
                    MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
                    mediaClipAdapter.setNewData(mediaClipList);
                }
            }
        });
    }

    /**
     * Uses the same hit test as selectSticker, but returns at once when the playhead has one
     * caption or none, so it only switches between overlapping captions. A match needs equal in
     * and out points, text, translation, font size, rotation and x scale. The queried caption
     * object, not the bean's, becomes mCaption.
     */
    private void selectCaption(PointF point){
        long time = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        List<NvsTimelineCaption> mCaptionlist = m_timeline.getCaptionsByTimelinePosition(time);
        if (mCaptionlist.size() <=1) return;

        for (int i = 0; i < mCaptionlist.size(); i++) {
            NvsTimelineCaption caption = mCaptionlist.get(i);
            List<PointF> pointfs = caption.getBoundingRectangleVertices();
            List<PointF> points = new ArrayList<>();
            for (int j = 0; j < pointfs.size(); j++) {
                points.add(mLiveWindow.mapCanonicalToView(pointfs.get(j)));
            }
            RectF rectF=new RectF();
            Path path = new Path();
            path.moveTo(points.get(0).x,points.get(0).y);
            path.lineTo(points.get(1).x,points.get(1).y);
            path.lineTo(points.get(2).x,points.get(2).y);
            path.lineTo(points.get(3).x,points.get(3).y);
            path.close();
            path.computeBounds(rectF,true);
            Region region = new Region();
            region.setPath(path,new Region((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom));
            if (region.contains((int) point.x,(int) point.y)){
                for (MultiItemEntity multiItemEntity : mediaClipList) {
                    if (multiItemEntity.getItemType()==ViMediaClipAdapter.TYPE_LEVEL_TEXT){
                        ViMediaTextBean mTextBean = (ViMediaTextBean) multiItemEntity;
                        NvsTimelineCaption myCaption = mTextBean.getCaption();
                        PointF cap = caption.getCaptionTranslation();
                        PointF myCap = myCaption.getCaptionTranslation();
                        if (myCaption.getInPoint()==caption.getInPoint()&&myCaption.getOutPoint()==caption.getOutPoint()
                                &&myCaption.getText().toString().equals(caption.getText().toString())
                                &&myCap.x==cap.x&&myCap.y==cap.y
                                &&myCaption.getFontSize()==caption.getFontSize()
                                &&myCaption.getRotationZ()==caption.getRotationZ()
                                &&myCaption.getScaleX()==caption.getScaleX()
                        ){
                            int i1 = mediaClipList.lastIndexOf(multiItemEntity);
                            if (currentMediaPosition == i1){
                                return;
                            }
                            this.mTextBean=mTextBean;
                            this.mCaption=caption;
                            currentMediaPosition=i1;
                            mediaClipAdapter.setSelectPos(currentMediaPosition);
                            showTextEditBox();
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Duplicates the current caption at its in point with the same text. The length is 5 s, unless
     * the original's out point lies past the timeline end, in which case it runs to the end: with
     * in 8 s, out 11 s and total 10 s it is 2 s. Properties are copied and the font file is set
     * again from the original. The box stays on the original caption.
     */
    private void copyCaption(){
        ViMediaTextBean mTextBean1=new ViMediaTextBean();
        String text = mCaption.getText();
        long all = m_timeline.getDuration();
        long inP = mCaption.getInPoint();
        long outP = mCaption.getOutPoint();
        long timeout = (long)(5*NS_TIME_BASE);
        if (outP>all){
            timeout=all-inP;
        }
        NvsTimelineCaption mCaption1 = m_timeline.addCaption(text, inP, timeout, null);
        mTextBean1.setCaption(mCaption1);
        try {
            ViCopyUtil.copyProperties(mCaption,mCaption1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCaption1.setFontByFilePath(mCaption.getFontFilePath());
        MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
        MediaClipManager.changeCaptionViewVisible(mDrawRectView,mCaption,m_timeline,mStreamingContext);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        addData(mTextBean1,currentMediaPosition);

    }

    /*--------------------Text_view开放接口--------------------*/

    public void setFontStyle(String path){
        // Clears the caption style with an empty id, then applies the given one; a null path
        // leaves the caption with no style. The frame is redrawn and the box refitted.
        if (path==null){
            mCaption.applyCaptionStyle("");
        }else {
            mCaption.applyCaptionStyle("");
            mCaption.applyCaptionStyle(path);
        }
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        if (mCaption!=null){
            MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
        }
    }

    /**
     * MediaClipManager converts the colour int to the caption's colour type, and a seek redraws
     * the frame.
     */
    public void setFontColor(int color){
        mCaption.setTextColor(MediaClipManager.convertHexToRGB(color));
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Alpha is a percentage: 60 gives 0.6 on the caption's current text colour.
     */
    public void setFontAlpha(int textAlpha){
        NvsColor c1 = mCaption.getTextColor();
        c1.a = textAlpha / 100f;
        mCaption.setTextColor(c1);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /**
     * Fully transparent white (#00ffffff) means no outline, so drawing is turned off and nothing
     * else happens. Any other colour turns the outline on with width 3 if it was off, then sets
     * the colour.
     */
    public void setFontStrokeColor(int color){
        int tpCol = Color.parseColor("#00ffffff");
        if (tpCol == color){
            mCaption.setDrawOutline(false);
        }else {
            if (!mCaption.getDrawOutline()){
                mCaption.setDrawOutline(true);
                mCaption.setOutlineWidth(3f);
            }
            mCaption.setOutlineColor(MediaClipManager.convertHexToRGB(color));
            long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
            MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
            MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
        }
    }

    /**
     * Ignored while the outline is off. The width uses integer arithmetic before widening: 50
     * gives 50 × 6 / 100 = 3, and 10 gives 0.
     */
    public void setFontStrokeWidth(int textStrokeWidth){
        if (!mCaption.getDrawOutline()){
            return;
        }
        mCaption.setOutlineWidth(textStrokeWidth * 6/100);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
    }

    /**
     * Ignored while the outline is off; the percentage becomes the outline alpha, so 40 gives 0.4.
     */
    public void setFontStrokeAlpha(int textStrokeAlpha){
        if (!mCaption.getDrawOutline()){
            return;
        }
        NvsColor defineC = mCaption.getOutlineColor();
        defineC.a = textStrokeAlpha / 100f;
        mCaption.setOutlineColor(defineC);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
    }

    /**
     * Option 1 uses the font file bundled in the assets; any other value sets an empty path.
     */
    public void setFontface(int fontposition){
        if (fontposition==1){
            mCaption.setFontByFilePath("assets:/font/font.ttf");
        }else {
            mCaption.setFontByFilePath("");
        }
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
    }

    /*--------------------VIDEO CLIP开放接口--------------------*/

    public void deleteVideoClip(){
        // After stopping playback, removes the clip at currentVideClipPosition from pathList, the
        // strip list and the track, keeping all three in step. The panel closes, the ruler is
        // refreshed and the playhead goes to 0. When no clips remain, the preview is cleared and
        // the empty-state layout is shown, which also clears the overlay rows.
        if (getCurrentEngineState()==NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            stopEngine();
        }
        pathList.remove(currentVideClipPosition);
        clipVideoList.remove(mClipVideoBean);
        mVideoTrack.removeClip(currentVideClipPosition,false);
        frameEffectAnimExit(true);
        clipVideoAdapter.notifyDataSetChanged();
        resetUIState();
        int itemCount = clipVideoAdapter.getItemCount();
        if (itemCount==0){
            mLiveWindow.clearVideoFrame();
            changeAddMediaLayout(false);
        }

    }

    /**
     * Duplicates the current clip's file. A copied ViAlbumFile goes into pathList at the current
     * index, and a clip made from that file is inserted into the track and strip at the same
     * index, so in both lists the copy sits in front of the original. The copy is built from the
     * file, so none of the original's trims or speed carry over.
     */
    private void copyVideoClip(){
        ViAlbumFile viAlbumFile=new ViAlbumFile();
        ViAlbumFile viAlbumFile1 = pathList.get(currentVideClipPosition);
        changeAddMediaLayout(true);
        try {
            ViCopyUtil.copyProperties(viAlbumFile1,viAlbumFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pathList.add(currentVideClipPosition, viAlbumFile);
        addVideoClip(viAlbumFile,true);
        clipVideoAdapter.setNewData(clipVideoList);
        resetUIState();
    }


    /**
     * 在当前时间点裁剪片段
     * @param isCrop true裁剪入点，false裁剪出点
     */
    public void splitClip(boolean isCrop){
        // Acts only when the playhead lies within the current clip. Cropping the in point turns
        // the playhead offset into the new trim start, then scrolls the ruler to the clip's in
        // point read before the trim. Cropping the out point moves the trim end and then moves the
        // playhead.
        mClipVideoBean.setCrop(true);
        long inTime = mVideoClip.getInPoint();
        long outTime = mVideoClip.getOutPoint();
        if (timeStamp>=inTime&&timeStamp<=outTime){
            if (isCrop){
                // cropIn is the playhead's offset into the clip on the timeline, times the clip's
                // speed to give media time. It is capped so at least minTrim of trimmed media
                // remains. With a trim of 2 s to 8 s and the playhead 1 s into the clip at speed 1,
                // the new trim in point is 3 s.
                long cropIn = (long) Math.floor((timeStamp - inTime) * mVideoClip.getSpeed() + 0.5);
                if (cropIn<=0){
                    return;
                }
                if (cropIn>=(mVideoClip.getTrimOut()-mVideoClip.getTrimIn()-ViClipVideoAdapter.minTrim)){
                    cropIn = (mVideoClip.getTrimOut()-mVideoClip.getTrimIn()-ViClipVideoAdapter.minTrim);
                }
                ViLogUtils.d(TAG,"cropIn:"+cropIn);
                // Adds the old trim start back, which turns the offset into an absolute media
                // position.
                cropIn=cropIn+mVideoClip.getTrimIn();
                mVideoClip.changeTrimInPoint(cropIn,true);
                mScaleScrollView.smoothScrollTo((int)(widthPerSecond*inTime/NS_TIME_BASE), 0);
            }else {
                ViLogUtils.d(TAG," getTrimOut----"+mVideoClip.getTrimOut()/mVideoClip.getSpeed());
                // cropOut = trimOut / speed − (outPoint − playhead) − 1. For a clip at 0–6 s with
                // trim 2–8 s at speed 1 and the playhead at 4 s, this is 5,999,999 µs. A value at
                // or past the current trim out leaves the clip as it is; a value at or below
                // trimIn + minTrim is raised to that bound.
                long cropOut = (long) (mVideoClip.getTrimOut()/mVideoClip.getSpeed()-(outTime-timeStamp)-1);
                ViLogUtils.d(TAG," dcropOut"+(outTime-timeStamp)/NS_TIME_BASE);
                ViLogUtils.d(TAG," cropOut"+cropOut/NS_TIME_BASE);
                if (cropOut>=mVideoClip.getTrimOut()){
                    return;
                }
                if (cropOut<=(mVideoClip.getTrimIn()+ViClipVideoAdapter.minTrim)){
                    cropOut = mVideoClip.getTrimIn()+ViClipVideoAdapter.minTrim;
                    mScaleScrollView.smoothScrollTo((int)(widthPerSecond*(inTime+cropOut)/NS_TIME_BASE), 0);
                }
                mVideoClip.changeTrimOutPoint(cropOut, true);
                // After the trim, the playhead goes to 0 for the last clip and otherwise to one
                // microsecond before the clip's new out point, and the timeline seeks there.
                if (currentVideClipPosition==(clipVideoList.size()-1)){
                    timeStamp=0;
                }else {
                    timeStamp=mVideoClip.getOutPoint()-1;
                    ViLogUtils.d(TAG,"getOutPoint:"+mVideoClip.getOutPoint());
                }
                MediaClipManager.seekTimeline(mStreamingContext,m_timeline,timeStamp,4);
            }
            ViLogUtils.e(TAG,"after:timeStamp:"+timeStamp+"getInPoint:"+mVideoClip.getInPoint()+",outPoint:"+mVideoClip.getOutPoint()+"getTrimIn:"+mVideoClip.getTrimIn()+"getTrimOut:"+mVideoClip.getTrimOut());
            // Rebinds the whole strip so the trimmed row and every row after it redraw.
            clipVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates one clip from a file, inserted at currentVideClipPosition or appended, and builds
     * its strip row. A path that contains jpg, png, jpeg, gif or bmp anywhere is also handed to
     * the image converter, but the clip is still made from the original path. A null clip adds no
     * row. The row's thumbnail descriptor covers the whole clip from 0, and its scale starts at
     * widthPerSecond / 1,000,000 px per µs, which is 0.0001 at 100 px/s.
     */
    private void addVideoClip(ViAlbumFile viAlbumFile,boolean isInsert){
        Logger.e("5115515626035206628763213"," 调用了  添加视频片段       ");
        if (viAlbumFile.getPath().contains("jpg") || viAlbumFile.getPath().contains("png") ||
                viAlbumFile.getPath().contains("jpeg") || viAlbumFile.getPath().contains("gif") ||
                viAlbumFile.getPath().contains("bmp")) {
            MediaClipManager.imageCompress(viAlbumFile.getPath(),m_imgConvertor,ViGlobal.compileDataPath);
        }

        NvsVideoClip mVideoClip;
        if (isInsert){
            mVideoClip = mVideoTrack.insertClip(viAlbumFile.getPath(),currentVideClipPosition);
        }else {
            mVideoClip = mVideoTrack.appendClip(viAlbumFile.getPath());
        }
        if (mVideoClip == null) {
            return;
        }

        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs = new ArrayList<>();
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.mediaFilePath = viAlbumFile.getPath();
        desc.trimIn = 0;
        desc.trimOut = (mVideoClip.getTrimOut()-mVideoClip.getTrimIn());
        desc.inPoint = 0;
        desc.outPoint = mVideoClip.getOutPoint()-mVideoClip.getInPoint();
        ViLogUtils.d(TAG,"clip.getTrimIn():"+ mVideoClip.getTrimIn()+"clip.getTrimOut():"+ mVideoClip.getTrimOut()/ NS_TIME_BASE);
        desc.stillImageHint = false;
        sequenceDescs.add(desc);
        Double perTime=widthPerSecond/NS_TIME_BASE;

        ViMediaClipVideoBean mClipVideoBean=new ViMediaClipVideoBean();
        mClipVideoBean.setVideoClip(mVideoClip);
        mVideoClip.setSourceBackgroundMode(1);
        mClipVideoBean.setPixelPerMicrosecond(perTime);
        mClipVideoBean.setSequenceDescs(sequenceDescs);
        if (isInsert){
            clipVideoList.add(currentVideClipPosition, mClipVideoBean);
        }else {
            clipVideoList.add(mClipVideoBean);
        }
    }

    /**
     * Changes the current clip's speed. With isSave, the strip scale becomes (widthPerSecond /
     * 1,000,000) / speed, so thumbnails fit the clip's new length on the timeline: 4 s of media at
     * speed 2 lasts 2 s, and 4,000,000 × 0.00005 = 200 px at 100 px/s. The row is redrawn and the
     * playhead goes to 0. Without isSave, only the speed changes.
     */
    public void setClipSpeed(double speed, boolean isSave){
        mClipVideoBean.setCrop(false);
        ViLogUtils.d(TAG,"speed:"+speed);

        mVideoClip.changeSpeed(speed, true);
        double perTime=widthPerSecond*1/NS_TIME_BASE;
        if (isSave){
            if (speed>1){
                mClipVideoBean.setPixelPerMicrosecond(perTime/speed);
            }else {
                mClipVideoBean.setPixelPerMicrosecond(perTime/speed);
            }
            clipVideoAdapter.notifyItemChanged(currentVideClipPosition);
            resetUIState();
        }
    }



    /**
     * Removes every effect on the current clip, including a filter applied from settings, inserts
     * a beauty effect at index 0 and sets its Beauty value to progress. The playhead then goes to
     * 0.
     */
    public void setBeautyStrength(double progress) {
        if (mVideoClip!=null){
            mVideoClip.removeAllFx();
            mVideoClip.insertBeautyFx(0).setFloatVal("Beauty",progress);
            resetUIState();
        }


    }

    /**
     * isReverse steps the rotation down, otherwise it steps up: 3 + 1 wraps to 0 and 0 − 1 wraps
     * to 3. The frame is redrawn at the playhead.
     */
    public void setRotate(boolean isReverse) {

        // 旋转值在0-3之间循环
        int rotation = mVideoClip.getExtraVideoRotation();
        if (isReverse)
            rotation--;
        else
            rotation++;
        if (rotation > 3)
            rotation = 0;
        else if (rotation < 0)
            rotation = 3;
        mVideoClip.setExtraVideoRotation(rotation);
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
    }

    /*--------------------其他开放接口--------------------*/

    private void addData(MultiItemEntity multiItemEntity,int position){
        // A positive position inserts the item there; otherwise it is appended, and the list is
        // then sorted. Collections.sort is stable, so the insert point only decides the order
        // among items the comparator ranks equal, such as a copy next to its source. Position 0
        // therefore behaves like an append.
        if(position>0){
            mediaClipList.add(position,multiItemEntity);
        }else {
            mediaClipList.add(multiItemEntity);
        }
        Collections.sort(mediaClipList,mComparator);
        mediaClipAdapter.setNewData(mediaClipList);
        ViLogUtils.d(TAG,"mediaClipList.size:"+mediaClipList.size());
    }

    /**
     * Appends the item, sorts the list and rebinds the overlay adapter.
     */
    private void addData(MultiItemEntity multiItemEntity){

        mediaClipList.add(multiItemEntity);
        Collections.sort(mediaClipList,mComparator);
        mediaClipAdapter.setNewData(mediaClipList);
        ViLogUtils.d(TAG,"mediaClipList.size:"+mediaClipList.size());

    }

    /**
     * Removes the bean from the list, hides the edit box, and closes the panel with the selection
     * cleared.
     */
    private void delectData(MultiItemEntity multiItemEntity){
        mediaClipList.remove(multiItemEntity);
        mediaClipAdapter.setNewData(mediaClipList);
        MediaClipManager.hideDrawRect(mDrawRectView);
        frameEffectAnimExit(true);
    }

    /**
     * Sets the transition before the current clip, at track index currentTransitionPosition. Type
     * 0 uses the id as a transition package; any other type passes it as a built-in name. Type and
     * position are saved on the clip bean, and they are what the transition fragment receives the
     * next time the icon opens the panel. The highlight moves to the clip row (index + 1), and a
     * seek redraws the frame.
     */
    public void setPackagedTransition(String pcakageId,int type,int trasnsPosition){
        mClipVideoBean.setTransitionType(type);
        mClipVideoBean.setPosition(trasnsPosition);
        ViLogUtils.d(TAG,"packageId:"+pcakageId);
        if (mClipVideoBean.getTransitionType()==0){
            mVideoTrack.setPackagedTransition(currentTransitionPosition,pcakageId);

        }else {
            mVideoTrack.setBuiltinTransition(currentTransitionPosition,pcakageId);
        }
        //更新adapter
        clipVideoAdapter.setSelectTransition(currentTransitionPosition+1);
        long currentPosition = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        mStreamingContext.seekTimeline(m_timeline, currentPosition, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);

    }

    /**
     * Hides the bottom panel and fades the add-item bar back in over 100 ms. With isRemoveAdapter
     * it also clears both list highlights, isItemSelect and the volume row; with false the
     * selection stays, so the next row tap only clears it. The transition highlight is always
     * cleared, and the three bottom buttons get their usual icons back.
     */
    public void frameEffectAnimExit(boolean isRemoveAdapter){
        mSlideLayout.hide();
        isShowFragment=false;
        if(isRemoveAdapter){
            mediaClipAdapter.setSelectPos(-1);
            clipVideoAdapter.setSelectPos(-1);
            isItemSelect=false;
            mLlRootVolume.setVisibility(View.GONE);
        }
        mLlAddEffect.setVisibility(View.VISIBLE);
        mLlAddEffect.setEnabled(true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlAddEffect, "alpha", new float[] { 0f, 1f });
        animator.setDuration(100L);
        animator.start();
        clipVideoAdapter.setSelectTransition(-1);
        mIvAntiRetreat.setImageResource(R.drawable.selector_mediafile_chonzuo);
        mIvTolast.setImageResource(R.drawable.vib_bj_zuihou);
        mIvSetting.setImageResource(R.drawable.selector_mediafile_shezi);
    }

    /**
     * Opens the bottom panel to bottomHeight dp converted to pixels, so callers must set
     * bottomHeight and the fragment first. The add-item bar fades out over 100 ms and, when the
     * fade ends, is disabled and made invisible so it takes no taps. It sets isShowFragment and
     * isItemSelect and gives the three bottom buttons the icons for their panel actions.
     */
    private void frameEffectAnimEnter(){
        int bottom = ViUIUtils.dip2px(this, bottomHeight);
        isItemSelect=true;
        mSlideLayout.show(bottom);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlAddEffect, "alpha", new float[] { 1f, 0f });
        animator.setDuration(100L);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLlAddEffect.setEnabled(false);
                mLlAddEffect.setVisibility(View.INVISIBLE);
            }
        });
        isShowFragment=true;
        mIvAntiRetreat.setImageResource(R.drawable.selector_mediafile_fuzhi);
        mIvTolast.setImageResource(R.drawable.selector_mediafile_delete);
        mIvSetting.setImageResource(R.drawable.selector_mediafile_save);
    }

    /**
     * Shows the volume row for the current target: the video clip when isSelectClip is set,
     * otherwise the music clip, which must not be null. The left channel sets the slider.
     */
    private void setVolumeValue(){
        mLlRootVolume.setVisibility(View.VISIBLE);
        NvsVolume nvsVolume;
        if (isSelectClip){
            nvsVolume = mVideoClip.getVolumeGain();
            mTvVolume.setText(R.string.vi_tv_video_volume);

        }else {
            nvsVolume = mAudioClip.getVolumeGain();
            mTvVolume.setText(R.string.vi_tv_audio_volume);
        }
        // The slider shows gain / 0.08, so a gain of 4.0 shows as 50.
        int progress = Math.round(nvsVolume.leftVolume / 0.08f);
        mViVolumeView.setVolume(progress);
        if (progress<=4){
            mIvVolume.setImageResource(R.drawable.vib_bj_yinyuejyl);
        }else {
            mIvVolume.setImageResource(R.drawable.vib_bj_yinyueyl);
        }

    }

    /**
     * Redraws the frame, positions and shows the box around mSticker, and calls setUpdata(true) on
     * the sticker fragment; the add-sticker button passes false instead.
     */
    private void showStickerEditBox() {
        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateStickerOriCoordinate(mSticker,mLiveWindow,mDrawRectView);
        MediaClipManager.changeStickerViewVisible(mSticker,m_timeline,mStreamingContext,mDrawRectView);
        mStickerFragment.setUpdata(true);
    }

    /**
     * Redraws the frame, fits and shows the box around mCaption, and passes the caption to
     * mTextFragment.showCaptionColorTab.
     */
    private void showTextEditBox(){

        long pos = mStreamingContext.getTimelineCurrentPosition(m_timeline);
        MediaClipManager.seekTimeline(mStreamingContext,m_timeline,pos,NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        MediaClipManager.updateCaptionCoordinate(mCaption,mLiveWindow,mDrawRectView);
        MediaClipManager.changeCaptionViewVisible(mDrawRectView,mCaption,m_timeline,mStreamingContext);
        mTextFragment.showCaptionColorTab(mCaption);

    }

    /**
     * Locks both the ruler and the overlay list; itemStopScroll below restores both.
     */
    public void itemStartScroll(){
        mScaleScrollView.setScrollable(false);
        mScaleScrollView.setMove(true);
        mediaClipLayoutManager.setScrollEnabled(false);
    }

    public void itemStopScroll(){
        mScaleScrollView.setScrollable(true);
        mScaleScrollView.setMove(false);
        mediaClipLayoutManager.setScrollEnabled(true);
    }

    /**
     * Reads the engine state directly, so it needs a live streaming context.
     */
    private int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    private void stopEngine() {
        if (mStreamingContext!= null) {
            mStreamingContext.stop();
        }
    }

    /**
     * Detaches all four callbacks before removing the timeline, so no callback reaches the
     * activity after the context is dropped.
     */
    private void releaseStreamingContext() {
        if (mStreamingContext != null){
            mStreamingContext.setCompileCallback(null);
            mStreamingContext.setPlaybackCallback(null);
            mStreamingContext.setPlaybackCallback2(null);
            mStreamingContext.setStreamingEngineCallback(null);
            mStreamingContext.removeTimeline(m_timeline);
            mStreamingContext = null;
        }
    }

    /*--------------------View事件--------------------*/

    @Override
    public void onScaleChange(float scaleX,float detalX) {
        // Passes the ruler zoom factor and delta to the scale view and redraws it.
        mScaleView.setScale(scaleX);
        mScaleView.setdScale(detalX);
        mScaleView.invalidate();
    }

    /**
     * Applies a new ruler zoom. Each clip row's scale becomes rate / 1,000,000 / speed, so at 200
     * px/s a clip at speed 0.5 gets 0.0004 px per µs. Both adapters receive the rate and redraw.
     */
    @Override
    public void onWidthPerSecond(double rate) {
        widthPerSecond=rate;
        for (int i = 0; i < clipVideoList.size(); i++) {
            ViMediaClipVideoBean clipVideoBean = clipVideoList.get(i);
            clipVideoBean.setPixelPerMicrosecond(widthPerSecond/NS_TIME_BASE/clipVideoBean.getVideoClip().getSpeed());
        }
        clipVideoAdapter.setWidthPerSecond(widthPerSecond);
        clipVideoAdapter.notifyDataSetChanged();
        mediaClipAdapter.setWidthPerSecond(widthPerSecond);
        mediaClipAdapter.notifyDataSetChanged();
    }

    /**
     * Works out the output size from the largest width and height in pathList, and returns early
     * when there are no settings. Sizes whose pixel count is above 3840×2160 are halved, so
     * 4096×2304 becomes 2048×1152. The resolution option then reshapes the size using the ratio of
     * the unhalved size: 0 keeps it, 1 makes it square, and 2 and 3 rescale one side by 16:9
     * factors. Finally the height is rounded down to even and the width down to a multiple of 4.
     */
    private void compressionWidth(){
        if (mSettingsBean==null){
            return;
        }
        //以最大的宽高作为原始宽高
        compileWidth = ViFileInfo.getMaxMediaWidth(pathList);
        compileHeight = ViFileInfo.getMaxMediaHeight(pathList);
        float videoRatio=compileWidth*1f/compileHeight;
        ViLogUtils.d(TAG,"source--->compileWidth:"+compileWidth+"compileHeight:"+compileHeight);

        if ((compileWidth*compileHeight)>RES_4K){
            compileWidth=compileWidth/2;
            compileHeight=compileHeight/2;
        }
        ViLogUtils.d(TAG,"beifore--->compileWidth:"+compileWidth+"compileHeight:"+compileHeight);

        int resolutionPosition = mSettingsBean.getResolutionPosition();

        // Option 2 on a 1920×1080 landscape size sets the width to (int)(1080 × 1.7777778) = 1920.
        // Option 3 sets it to (int)(1080 × 0.5625) = 607, which the rounding below turns into 604.
        switch (resolutionPosition){
            case 0:
                break;
            case 1:
                if (videoRatio>=1){
                    compileWidth=compileHeight;
                }else {
                    compileHeight=compileWidth;
                }
                break;
            case 2:
                if (videoRatio>=1){//表示横屏
                    compileWidth=(int)(compileHeight*1.7777778f);
                }else {//表示竖屏
                    compileHeight=(int)(compileWidth*0.5625);

                }
                break;
            case 3:
                if (videoRatio>=1){
                    compileWidth=(int)(compileHeight*0.5625f);
                }else {

                    compileHeight=(int)(compileWidth*1.7777778f);
                }
                break;
            default:
                break;
        }
        // Rounding down: a height of 1081 becomes 1080, and a width of 1918 becomes 1916.
        if (compileHeight%2!=0){
            compileHeight=compileHeight-compileHeight%2;
        }

        if (compileWidth%4!=0){
            compileWidth=compileWidth-compileWidth%4;
        }

        ViLogUtils.d(TAG,"after--->compileWidth:"+compileWidth+"compileHeight:"+compileHeight);

    }

    /**
     * Target row of the two-step scroll and whether its second step is pending;
     * RecyclerViewListener reads both when scrolling stops.
     */
    private int mIndex = 0;//要置顶的项在RecyclerView中的位置
    private boolean move = false;//目标项是否在最后一个可见项之后
    /**
     * Ignores positions outside the list; otherwise it stops any running scroll before starting
     * the new one.
     */
    private void move(final int n){
        if (n>=0&&n<mediaClipAdapter.getItemCount()){
            ViLogUtils.e("n : " +n);
            mIndex = n;
            mMediaRecyclerView.stopScroll();
            smoothMoveToPosition(n);
        }
    }

    /**
     * Brings row n to the top of the overlay list, in one step or two depending on where the row
     * currently is.
     */
    private void smoothMoveToPosition(int n  ) {
        //获取第一个可见view的位置
        int firstItem = mediaClipLayoutManager.findFirstVisibleItemPosition() ;
        //获取最后一个可见view的位置
        int lastItem = mediaClipLayoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            //如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            mMediaRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
            int top = mMediaRecyclerView.getChildAt(n - firstItem).getTop();
            mMediaRecyclerView.smoothScrollBy(0, top);
        } else {
            //如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            //再通过onScrollStateChanged控制再次调用该方法，实现跳转位置在lastItem 之间，并且移动到第一位置。
            mMediaRecyclerView.smoothScrollToPosition(n);
            move = true;
        }
    }

    /**
     * Up to API level Q, the files are deleted by path, and the thumbnail only when the video
     * delete succeeds. Later levels need the user's consent: MediaStore.createWriteRequest builds
     * a system request for savedUri, and the launcher's result handler in onCreate does the delete
     * once it is granted. Nothing happens before an export has stored a path or Uri.
     */
    private void deleteMediaFile(){
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
            if (savedPath!=null){
                boolean deleteSingFile = ViFileUtils.deleteSingFile(savedPath, this);
                if (mIconPath!=null){
                    if (deleteSingFile){
                        ViFileUtils.deleteSingFile(mIconPath,this);
                    }
                }
            }
        }else {
            if (savedUri!=null){
                PendingIntent editPendingIntent = MediaStore.createWriteRequest(getContentResolver(), Collections.singletonList(savedUri));
                deleteFileLauncher.launch(new IntentSenderRequest.Builder(editPendingIntent.getIntentSender()).build());
            }
        }
    }
}

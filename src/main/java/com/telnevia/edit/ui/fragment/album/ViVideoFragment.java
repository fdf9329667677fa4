/*
 * Runs the video tab of an album screen hosted inside a ViAlbumFragment: videos appear in a
 * three-column grid under date headers, a tap opens a viewer, and the user can multi-select and
 * delete. initData sets up the adapter, empty view and comparator, and calls getAlbum only when
 * media read permissions are already held. getAlbum runs a ViMediaReadTask of type 1, whose
 * callback rebuilds mVideoList through refreshAlbum. Selection state lives in the adapter, and
 * taps, long presses and selectAll report counts to the parent with header rows subtracted.
 * deleteSelected deletes by path up to Android Q; above Q it asks the user through a MediaStore
 * write request answered in deleteFileLauncher. Every delete path ends by closing the parent's
 * dialog.
 */
package com.telnevia.edit.ui.fragment.album;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.wandersnail.commons.helper.PermissionsRequester;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnevia.basic.BaseApplication;
import com.telnevia.basic.FileManager;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMediaAlbumAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.event.ViAlbumEvent;
import com.telnevia.edit.model.ViSectionAlbumFileBean;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.model.album.ViMediaReadTask;
import com.telnevia.edit.ui.activity.ViSwitchAlbumActivity;
import com.telnevia.edit.utils.ViAlbumComparator;
import com.telnevia.edit.utils.ViFileUtils;
import com.telnevia.edit.utils.ViLogUtils;
import com.telnevia.edit.utils.ViTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ViVideoFragment extends ViBaseFragment {

    private static final String TAG = "ViAllFragment";
    private Context mContext;
    private ViMediaAlbumAdapter mAdapter;
    private ViAlbumComparator mComparator;
    public static final int REQUESTCODE_PICTURES = 10;
    /**
     * This holds the number of header rows that selectAll counted into the selection. It is
     * subtracted from the selection size so the parent shows only a video count, and cancelSelect
     * and deselection reset it to 0.
     */
    private int mSelectHead;
    private ViAlbumFragment mAlbumFragment;
    private List<ViSectionAlbumFileBean> mVideoList = new ArrayList<>();
    private RecyclerView mRecyclerview;
    private View mEmptyView;
    private PermissionsRequester permissionsRequester;
    private ViMediaReadTask mMediaReadTask;

    //等待用户确认后删除的文件
    private final List<ViAlbumFile> waitingDeleteList = new ArrayList<>();
    private ActivityResultLauncher<IntentSenderRequest> deleteFileLauncher;

    @Override
    protected int getContentView() {
        // initData checks permissions through this requester, so it must exist before initView
        // runs.
        permissionsRequester = new PermissionsRequester(requireActivity());
        return R.layout.fragment_edit_works;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerview = view.findViewById(R.id.recyclerview);
        initData();
        initListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // registerForActivityResult has to be called before the fragment is started, and
        // onViewCreated meets that rule. deleteSelected launches this launcher above Android Q.
        deleteFileLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    // Only a confirmed request deletes anything. On cancel, waitingDeleteList
                    // keeps its entries until the next deleteSelected clears it, and the dialog closes.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        //删除了
                        Activity activity = requireActivity();
                        // The activity and application context are captured on the main thread
                        // because requireActivity throws once the fragment is detached, which can
                        // happen while the background task runs.
                        Context appContext = activity.getApplicationContext();
                        BaseApplication.Companion.getInstance().getExecutor().execute(() -> {
                            //遍历删除
                            for (ViAlbumFile data : waitingDeleteList) {
                                FileManager.INSTANCE.deleteFile(appContext, data.getUri());
                            }
                            // The list is cleared only after every file has been deleted;
                            // deleteSelected refills it on the main thread before each request.
                            waitingDeleteList.clear();
                            //发送event刷新
                            EventBus.getDefault().post(new ViAlbumEvent(0));
                            // dissDialog is posted back to the UI thread because this lambda runs
                            // on the executor.
                            activity.runOnUiThread(() -> mAlbumFragment.dissDialog());
                        });
                    } else {
                        mAlbumFragment.dissDialog();
                    }

                });
    }

    private void initData() {
        ViLogUtils.d(TAG, "initData");
        mSelectHead = 0;
        mAdapter = new ViMediaAlbumAdapter(R.layout.item_media_file, R.layout.item_section_header, mVideoList, mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        // The empty view takes layout params from the RecyclerView's parent without being attached
        // to it. The adapter shows it while the list is empty.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_album, (ViewGroup) mRecyclerview.getParent(), false);
        mAdapter.setEmptyView(mEmptyView);
        mComparator = new ViAlbumComparator();
        List<String> permissions = new ArrayList<>();
        // From Android 13 (TIRAMISU), storage reads are split into per-media-type permissions, so
        // the set requested depends on the running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Without these permissions nothing is loaded here; the grid shows the empty view until
        // getAlbum is called.
        if (permissionsRequester.hasPermissions(permissions)) {
            getAlbum();
        }
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ViSectionAlbumFileBean sectionBean = (ViSectionAlbumFileBean) mVideoList.get(position);
                if (!sectionBean.isHeader) {
                    // In selecting mode a tap toggles the row and reports the video count.
                    // Otherwise the tap opens the viewer.
                    if (mAlbumFragment.isSelecting()) {
                        mAdapter.toggleSelection(position);//切换选择状态
                        mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
                    } else {
                        //跳转查看大图
                        List<ViAlbumFile> albumFileList = new ArrayList<>();
                        for (ViSectionAlbumFileBean albumFileBean : mVideoList) {
                            if (!albumFileBean.isHeader) {
                                albumFileList.add(albumFileBean.t);
                            }
                        }
                        // realSelectIndex counts the header rows before the tapped row, which
                        // gives the row's index among videos only. For rows [H, v0, v1, H, v2],
                        // tapping position 4 passes 4 - 2 = 2.
                        int realSelectIndex = 0;
                        Intent intent = new Intent(mContext, ViSwitchAlbumActivity.class);
                        intent.putExtra("type", 1);
                        for (int i = 0; i < position; i++) {
                            if (mVideoList.get(i).isHeader) {
                                realSelectIndex++;
                            }
                        }
                        intent.putExtra("position", position - realSelectIndex);
                        startActivityForResult(intent, REQUESTCODE_PICTURES);
                    }
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press always enters selecting mode, even on a header, but toggles only
                // video rows; the count is reported either way.
                mAlbumFragment.setSelecting(true);
                if (!mVideoList.get(position).isHeader) {
                    mAdapter.toggleSelection(position);
                }
                mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
                return true;
            }
        });
    }

    public void getAlbum() {
        // This returns silently if initData has not yet created the adapter.
        if (mVideoList == null || mAdapter == null) {
            return;
        }
        mMediaReadTask = new ViMediaReadTask(getActivity(), 1, albumFolders -> {
            List<ViAlbumFile> albumFileList = new ArrayList<>();
            for (int i = 0; i < albumFolders.size(); i++) {
                albumFileList.addAll(albumFolders.get(i).getViAlbumFiles());
            }
            refreshAlbum(albumFileList);
        });
        BaseApplication.Companion.getInstance().getExecutor().execute(mMediaReadTask);
    }

    private void refreshAlbum(List<ViAlbumFile> albumFileList) {
        // The list is cleared so that a rescan replaces the rows instead of adding to them.
        mVideoList.clear();
        String tempName;
        String headerNae = " ";
        Collections.sort(albumFileList, mComparator);
        for (ViAlbumFile albumFile : albumFileList) {
            // Filtering before the header check means a header appears only for dates that have at
            // least one video.
            if (albumFile.getMediaType() == ViAlbumFile.TYPE_VIDEO) {
                tempName = ViTimeUtils.getFormateTime(albumFile.getAddDate() + 5000000);
                albumFile.setFormatCTime(tempName);
                if (!headerNae.equals(tempName)) {
                    headerNae = tempName;
                    mVideoList.add(new ViSectionAlbumFileBean(true, headerNae));
                }
                mVideoList.add(new ViSectionAlbumFileBean(albumFile));
            }
        }
        mAdapter.setNewData(mVideoList);
    }

    public void cancelSelect() {
        if (mAdapter != null) {
            mAdapter.deselectAll();
            mSelectHead = 0;
        }
    }

    public void selectAll(boolean allSelect) {
        if (!allSelect) {
            if (mAdapter != null) {
                mAdapter.deselectAll();
                mSelectHead = 0;
            }
            if (mAdapter.getSelection() != null) {
                // After deselectAll, mSelectHead is 0, so the raw selection size is reported.
                mAlbumFragment.setSelectNumber(mAdapter.getSelection().size());
            }
        } else {
            if (mAdapter != null) {
                mAdapter.selectAll();
            }
            mSelectHead = 0;
            // The headers are counted after selectAll. When the selection holds 2 header positions
            // and 5 video positions, 7 - 2 = 5 is reported.
            for (ViSectionAlbumFileBean mediaBean : mVideoList) {
                if (mediaBean.isHeader) {
                    mSelectHead++;
                }
            }
            if (mAdapter.getSelection() != null) {
                mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
            }
        }

    }

    public void deleteSelected() {
        // The selection is copied because the background loop reads it after this method returns,
        // while the adapter's set may change.
        HashSet<Integer> selection = new HashSet<>(mAdapter.getSelection());
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            BaseApplication.Companion.getInstance().getExecutor().execute(() -> {
                for (int select : selection) {
                    // Selected positions are used directly as mVideoList indexes here.
                    ViSectionAlbumFileBean viSectionAlbumFileBean = mVideoList.get(select);
                    if (!viSectionAlbumFileBean.isHeader) {
                        ViAlbumFile viAlbumFile = viSectionAlbumFileBean.t;
                        ViFileUtils.deleteSingFile(viAlbumFile.getPath(), mContext);
                    }
                }
                //发送event刷新
                EventBus.getDefault().post(new ViAlbumEvent(0));
                mAlbumFragment.dissDialog();
            });
        } else {
            waitingDeleteList.clear();
            List<Uri> list = new ArrayList<>();
            for (int select : selection) {
                ViSectionAlbumFileBean viSectionAlbumFileBean = mVideoList.get(select);
                if (!viSectionAlbumFileBean.isHeader) {
                    ViAlbumFile viAlbumFile = viSectionAlbumFileBean.t;
                    list.add(viAlbumFile.getUri());
                    waitingDeleteList.add(viAlbumFile);
                }
            }
            // No request is sent when the selection is empty or holds only header rows; the dialog closes.
            if (!list.isEmpty()) {
                // MediaStore.createWriteRequest exists only from API 30, the first level above Q.
                // The user grants access in a system dialog, and the result arrives in
                // deleteFileLauncher, which deletes the files held in waitingDeleteList.
                PendingIntent pendingIntent = MediaStore.createWriteRequest(requireActivity().getContentResolver(), list);
                IntentSenderRequest request = new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build();
                deleteFileLauncher.launch(request);
            } else {
                mAlbumFragment.dissDialog();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // This fragment must be a child of a ViAlbumFragment, or the cast throws. The click
        // listeners and the delete flow all call into it.
        mAlbumFragment = (ViAlbumFragment) getParentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

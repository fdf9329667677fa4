/*
 * Shows every media file that ViMediaReadTask returns for the value 2, as a three-column grid
 * grouped under date headers, and lets the parent ViAlbumFragment drive selection and deletion.
 * getAlbum runs the read task on the shared executor, its callback flattens the folders, and
 * refreshAlbum rebuilds mList, the one list the adapter displays. Taps either open
 * ViSwitchAlbumActivity or toggle selection and report the selected-file count to the parent.
 * deleteSelected removes files by path up to Android 10, or asks MediaStore for write consent
 * later and finishes in deleteFileLauncher's callback; every path ends by closing the parent's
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.wandersnail.commons.helper.PermissionsRequester;

import com.telnevia.basic.BaseApplication;
import com.telnevia.basic.FileManager;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMediaAlbumAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.event.ViAlbumEvent;
import com.telnevia.edit.model.ViSectionAlbumFileBean;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.model.album.ViAlbumFolder;
import com.telnevia.edit.model.album.ViMediaReadTask;
import com.telnevia.edit.ui.activity.ViSwitchAlbumActivity;
import com.telnevia.edit.utils.ViAlbumComparator;
import com.telnevia.edit.utils.ViFileUtils;
import com.telnevia.edit.utils.ViTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*** @desc 查看所有相册   */

public class ViAllFragment extends ViBaseFragment {

    private static final String TAG = "ViAllFragment";
    private RecyclerView mRecyclerview;
    private ViAlbumFragment mAlbumFragment;

    private Context mContext;
    public static final int REQUESTCODE_PICTURES = 10;
    private ViMediaAlbumAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so refreshAlbum's clear and refill change
     * what the adapter holds; each row is either a date header or a file.
     */
    private List<ViSectionAlbumFileBean> mList = new ArrayList<>();
    private ViMediaReadTask mViMediaReadTask;
    private View mEmptyView;
    private ViAlbumComparator mComparator;
    /**
     * Number of header rows that selectAll put into the adapter's selection; subtracting it from
     * the selection size gives the count of selected files only.
     */
    private int mSelectHead;
    /**
     * Files waiting for the MediaStore consent result on Android 11 and later; filled by
     * deleteSelected and emptied by the launcher callback once they are deleted.
     */
    private final List<ViAlbumFile> waitingDeleteList = new ArrayList<>();
    private ActivityResultLauncher<IntentSenderRequest> deleteFileLauncher;
    private PermissionsRequester permissionsRequester;

    @Override
    protected int getContentView() {
        // Created here because initData checks the read permissions through this object.
        permissionsRequester = new PermissionsRequester(requireActivity());
        return R.layout.fragment_edit_works;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //删除文件
        deleteFileLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Activity activity = requireActivity();
                Context appContext = activity.getApplicationContext();
                // Deletion runs off the main thread; the captured activity is used to close the
                // dialog back on the UI thread.
                BaseApplication.Companion.getInstance().getExecutor().execute(() -> {
                    for (ViAlbumFile file : waitingDeleteList) {
                        FileManager.INSTANCE.deleteFile(appContext, file.getUri());
                    }
                    waitingDeleteList.clear();
                    EventBus.getDefault().post(new ViAlbumEvent(0));
                    activity.runOnUiThread(() -> mAlbumFragment.dissDialog());
                });
            } else {
                // Declined or canceled consent deletes nothing; waitingDeleteList keeps its files
                // until the next deleteSelected clears it.
                mAlbumFragment.dissDialog();
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //查找控件
        mRecyclerview = view.findViewById(R.id.recyclerview);
        //数据初初始化
        initData();
        //数据监听初始化
        initListener();
    }

    private void initData() {
        //选择标题归零
        mSelectHead = 0;
        //Adapter初始化
        mAdapter = new ViMediaAlbumAdapter(R.layout.item_media_file, R.layout.item_section_header, mList, mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_album, (ViewGroup) mRecyclerview.getParent(), false);
        mAdapter.setEmptyView(mEmptyView);
        //排序初始化
        mComparator = new ViAlbumComparator();

        List<String> permissions = new ArrayList<>();
        // From Android 13 media reads need the per-type permissions; earlier versions use the
        // storage read and write pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 适配 Android 13 系统读写媒体的权限
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // This only checks; nothing here requests missing permissions, so without them no album is
        // read and mList stays empty.
        if (permissionsRequester.hasPermissions(permissions)) {
            getAlbum();
        }


    }

    private void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //判断选择
            if (!mList.get(position).isHeader) {
                //判断是否是选择状态
                if (mAlbumFragment.isSelecting()) {
                    mAdapter.toggleSelection(position);
                    // Example: after selectAll over 2 headers and 5 files the selection holds 7
                    // positions and mSelectHead is 2; toggling one file off reports 6 - 2 = 4.
                    mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
                } else {
                    Intent intent = new Intent(mContext, ViSwitchAlbumActivity.class);
                    intent.putExtra("type", 2);
                    // Turns the adapter position into an index among file rows by subtracting the
                    // headers above it; position 4 in [H, f, f, H, f] has 2 headers before it and
                    // becomes 2.
                    int headPosition = 0;
                    for (int i = 0; i < position; i++) {
                        if (mList.get(i).isHeader)
                            headPosition++;
                    }
                    intent.putExtra("position", (position - headPosition));
                    startActivityForResult(intent, REQUESTCODE_PICTURES);
                }
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // A long press enters selection mode and selects the pressed file row in one step.
            mAlbumFragment.setSelecting(true);
            if (!mList.get(position).isHeader)
                mAdapter.toggleSelection(position);
            // The count is sent even when a header was pressed, so selection mode starts with the
            // parent showing the current number.
            mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
            return true;
        });
    }

    /*** @desc 读取所有相册 */
    public void getAlbum() {
        // Returns quietly if initData has not yet built the adapter.
        if (mList == null || mAdapter == null) return;
        // The value 2 is passed unchanged to ViMediaReadTask, and no media type filter is applied
        // afterwards.
        mViMediaReadTask = new ViMediaReadTask(getActivity(), 2, new ViMediaReadTask.ImageCallBack() {
            @Override
            public void onCallBack(List<ViAlbumFolder> albumFiles) {
                List<ViAlbumFile> mAlbumFiles = new ArrayList<>();
                Log.e("151456132464", "albumFiles  =  " + albumFiles + "   " + albumFiles.size());
                /*** @desc 遍历集合，重新整理*/
                for (int i = 0; i < albumFiles.size(); i++) {
                    /*** @desc 取出文件夹中的文件 */
                    mAlbumFiles.addAll(albumFiles.get(i).getViAlbumFiles());
                }
                // Folder order does not survive: refreshAlbum sorts the flattened list before
                // grouping.
                refreshAlbum(mAlbumFiles);
            }
        });
        BaseApplication.Companion.getInstance().getExecutor().execute(mViMediaReadTask);
    }


    private void refreshAlbum(List<ViAlbumFile> mAlbumFileList) {
        // Sorting must come first: a header is added only when a file's date label differs from
        // the previous file's, so the comparator's order decides how files group.
        Collections.sort(mAlbumFileList, mComparator);
        mList.clear();
        // Seeded with a single space, so the first file opens a header unless its label is that
        // same single space.
        String temp = " ";
        for (ViAlbumFile file : mAlbumFileList) {
            // A fixed offset is added to the add date before formatting, and the resulting label
            // is stored on the file as well.
            String mTime = ViTimeUtils.getFormateTime(file.getAddDate() + 5000000L);
            //整理日期
            file.setFormatCTime(mTime);
            // Example: sorted labels A, A, B produce [header A, file, file, header B, file].
            if (!temp.equals(mTime)) {
                mList.add(new ViSectionAlbumFileBean(true, mTime));
                temp = mTime;
            }
            mList.add(new ViSectionAlbumFileBean(file));
        }
        mAdapter.setNewData(mList);
    }


    /**
     * Resets only the adapter and the header count; the parent's displayed number is not updated
     * here.
     */
    public void cancelSelect() {
        if (mAdapter != null) {
            mAdapter.deselectAll();
            mSelectHead = 0;
        }
    }

    public void deleteSelected() {
        if (mAdapter == null) return;
        // Copied so the loops below walk a fixed snapshot rather than the adapter's live
        // selection.
        HashSet<Integer> selection = new HashSet<>(mAdapter.getSelection());
        // Q is Android 10; up to there files are removed by path with no consent dialog, and the
        // event is always posted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            BaseApplication.Companion.getInstance().getExecutor().execute(() -> {
                for (Integer item : selection) {
                    // Selected positions index mList directly, so headers must be skipped
                    // explicitly.
                    ViSectionAlbumFileBean bean = mList.get(item);
                    if (!bean.isHeader) {
                        ViFileUtils.deleteSingFile(bean.t.getPath(), mContext);
                    }
                }
                EventBus.getDefault().post(new ViAlbumEvent(0));
                mAlbumFragment.dissDialog();
            });
        } else {
            //先清除原来的数据
            waitingDeleteList.clear();
            //重新声明uri集合
            List<Uri> uriList = new ArrayList<>();
            for (Integer item : selection) {
                ViSectionAlbumFileBean bean = mList.get(item); // 得到当前选中第i项
                if (!bean.isHeader) {
                    //添加uri文件
                    uriList.add(bean.t.getUri());
                    waitingDeleteList.add(bean.t);
                }
            }
            // A selection made only of headers launches no request; the dialog closes.
            if (!uriList.isEmpty()) {
                // createWriteRequest asks the user to grant write access to these Uris; the
                // outcome arrives in deleteFileLauncher's callback, which then deletes the files
                // held in waitingDeleteList.
                PendingIntent pendingIntent = MediaStore.createWriteRequest(requireActivity().getContentResolver(), uriList);
                deleteFileLauncher.launch(new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build());
            } else {
                mAlbumFragment.dissDialog();
            }
        }
    }

    public void selectAll(boolean selectAll) {
        if (mAdapter == null || mAlbumFragment == null)
            return;
        if (!selectAll) {
            mAdapter.deselectAll();
            mSelectHead = 0;
            // After deselectAll there is no header in the selection to offset, so the raw
            // selection size is reported.
            mAlbumFragment.setSelectNumber(mAdapter.getSelection().size());
        } else {
            mAdapter.selectAll();
            // selectAll also selects header rows, so they are counted here and subtracted to
            // report files only.
            mSelectHead = 0;
            for (ViSectionAlbumFileBean b : mList) {
                if (b.isHeader)
                    mSelectHead++;
            }
            mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
        }
    }

    public boolean isAlbumFileEmpty() {
        // Header rows are added only alongside files, so this is true exactly when no file has
        // been loaded, including before getAlbum's callback runs.
        return mList.size() == 0;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The parent must be a ViAlbumFragment, or this cast throws; the click, delete and
        // selection code all report back to it.
        mAlbumFragment = (ViAlbumFragment) getParentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

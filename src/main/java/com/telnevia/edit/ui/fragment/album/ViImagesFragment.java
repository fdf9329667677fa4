/*
 * Lists only the image files found by ViMediaReadTask for the value 0, as a three-column grid
 * grouped under date headers, while the parent ViAlbumFragment holds selection mode, the selected
 * count and the progress dialog. Loading flows from getAlbum on the shared executor through the
 * folder-flattening callback into refreshAlbum, which filters to images and rebuilds mPhotoList. A
 * tap opens ViSwitchAlbumActivity at the tapped photo's index, or toggles selection when the
 * parent is selecting. deleteSelected deletes by path on a new thread up to Android 10, and from
 * Android 11 asks MediaStore for write consent, finishing the deletion in deleteFileLauncher's
 * callback.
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

/*** @desc 查看特定图片   */

public class ViImagesFragment extends ViBaseFragment {
    private static final String TAG = "ViImagesFragment";
    private RecyclerView mRecyclerview;
    private ViAlbumFragment mAlbumFragment;
    private Context mContext;
    public static final int REQUESTCODE_PICTURES = 10;
    private ViMediaAlbumAdapter mAdapter;
    /**
     * Created in initData rather than at declaration, which is why getAlbum checks it for null;
     * the adapter is built on this same object.
     */
    private List<ViSectionAlbumFileBean> mPhotoList;
    private ViMediaReadTask mMediaReadTask;
    private View mEmptyView;
    private ViAlbumComparator mComparator;
    /**
     * Header rows that selectAll added to the adapter's selection; the reported count is the
     * selection size minus this value.
     */
    private int mSelectHead;
    /**
     * Holds the files of a pending Android 11+ consent request so the launcher callback knows what
     * to delete once consent arrives.
     */
    private final List<ViAlbumFile> waitingDeleteList = new ArrayList<>();
    private ActivityResultLauncher<IntentSenderRequest> deleteFileLauncher;
    /**
     * Set in getContentView; initData reads it to check permissions.
     */
    private PermissionsRequester permissionsRequester;

    @Override
    protected void initView(View view) {
        super.initView(view);
        //查找控件
        mRecyclerview = view.findViewById(R.id.recyclerview);
        //数据初始化
        initData();
        //数据监听初始化
        initListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //删除文件
        deleteFileLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Activity activity = requireActivity();
                Context appContext = activity.getApplicationContext();
                // File removal happens on the shared executor, and runOnUiThread brings the dialog
                // dismissal back to the main thread.
                BaseApplication.Companion.getInstance().getExecutor().execute(() -> {
                    for (ViAlbumFile file : waitingDeleteList) {
                        FileManager.INSTANCE.deleteFile(appContext, file.getUri());
                    }
                    waitingDeleteList.clear();
                    EventBus.getDefault().post(new ViAlbumEvent(0));
                    activity.runOnUiThread(() -> mAlbumFragment.dissDialog());
                });
            } else {
                // Without consent nothing is deleted and only the dialog closes; waitingDeleteList
                // is cleared by the next deleteSelected.
                mAlbumFragment.dissDialog();
            }
        });
    }

    private void initData() {
        //选择标题归零
        mSelectHead = 0;
        //mAdapter初始化
        mPhotoList = new ArrayList<>();
        mAdapter = new ViMediaAlbumAdapter(R.layout.item_media_file, R.layout.item_section_header, mPhotoList, mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_album, (ViewGroup) mRecyclerview.getParent(), false);
        mAdapter.setEmptyView(mEmptyView);
        //排序初始化
        mComparator = new ViAlbumComparator();


        List<String> permissions = new ArrayList<>();
        // Android 13 and later use the per-media read permissions; older versions use the storage
        // read and write pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 适配 Android 13 系统读写媒体的权限
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Photos load only when the permissions are already held; nothing here requests them, so
        // otherwise the list stays empty.
        if (permissionsRequester.hasPermissions(permissions)) {
            getAlbum();
        }
    }


    private void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!mPhotoList.get(position).isHeader) {
                if (mAlbumFragment.isSelecting()) {
                    mAdapter.toggleSelection(position);
                    // Example: with 3 headers selected by selectAll among 10 rows, the selection
                    // holds 10 and mSelectHead is 3; unselecting one photo reports 9 - 3 = 6.
                    mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
                } else {
                    List<ViAlbumFile> list = new ArrayList<>();
                    for (ViSectionAlbumFileBean b : mPhotoList) {
                        if (!b.isHeader)
                            list.add(b.t);
                    }
                    Intent intent = new Intent(mContext, ViSwitchAlbumActivity.class);
                    intent.putExtra("type", 0);
                    // Headers above the tapped row are counted so the extra gives the photo's
                    // index among photos; position 5 in [H, p, H, p, p, p] becomes 5 - 2 = 3.
                    int headPosition = 0;
                    for (int i = 0; i < position; i++) {
                        if (mPhotoList.get(i).isHeader) {
                            headPosition++;
                        }
                    }
                    intent.putExtra("position", (position - headPosition));
                    // The type extra 0 and this index are all the opened activity receives; no
                    // photo list is sent with the intent.
                    startActivityForResult(intent, REQUESTCODE_PICTURES);
                }
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // A long press enters selection mode and selects the pressed photo row in one step.
            mAlbumFragment.setSelecting(true);
            // Pressing a header still switches the parent into selection mode, just without
            // selecting anything.
            if (!mPhotoList.get(position).isHeader) mAdapter.toggleSelection(position);
            // Reports files only, with header rows added by an earlier selectAll subtracted.
            mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
            return true;
        });
    }


    /*** @desc 读取所有照片 */
    public void getAlbum() {
        // Guards against calls before initData has created the list and adapter.
        if (mPhotoList == null || mAdapter == null) return;
        // The value 0 is passed unchanged to ViMediaReadTask; refreshAlbum still filters the
        // results to images.
        mMediaReadTask = new ViMediaReadTask(getActivity(), 0, new ViMediaReadTask.ImageCallBack() {
            @Override
            public void onCallBack(List<ViAlbumFolder> albumFiles) {
                List<ViAlbumFile> templist = new ArrayList<>();
                /*** @desc 遍历集合，重新整理 */
                for (int i = 0; i < albumFiles.size(); i++) {
                    /*** @desc 取出文件夹中的文件 */
                    templist.addAll(albumFiles.get(i).getViAlbumFiles());
                }
                // Folder grouping is dropped; refreshAlbum re-sorts the merged list by the
                // comparator.
                refreshAlbum(templist);
            }
        });
        BaseApplication.Companion.getInstance().getExecutor().execute(mMediaReadTask);
    }

    /*** @desc 处理相册数据 */
    private void refreshAlbum(List<ViAlbumFile> mAlbumFileList) {
        // Cleared before sorting; the sort only reorders the incoming list, not mPhotoList.
        mPhotoList.clear();
        Collections.sort(mAlbumFileList, mComparator);
        String temp = " ";
        for (ViAlbumFile file : mAlbumFileList) {
            // Non-image files get no row and never change the header label, so a date holding only
            // non-image files gets no header.
            if (file.getMediaType() == ViAlbumFile.TYPE_IMAGE) {
                // A fixed offset is added to the add date before formatting; the label is also
                // stored on the file.
                String mTime = ViTimeUtils.getFormateTime(file.getAddDate() + 5000000L);
                //整理日期
                file.setFormatCTime(mTime);
                // Headers depend on sort order: one is added each time the label changes from the
                // previous image, e.g. labels A, B, B give [header A, photo, header B, photo,
                // photo].
                if (!temp.equals(mTime)) {
                    mPhotoList.add(new ViSectionAlbumFileBean(true, mTime));
                    temp = mTime;
                }
                mPhotoList.add(new ViSectionAlbumFileBean(file));
            }
        }
        // The adapter is handed the same list it was built with, now refilled.
        mAdapter.setNewData(mPhotoList);
    }

    /**
     * Clears the selection and the header count without telling the parent.
     */
    public void cancelSelect() {
        if (mAdapter != null) {
            mAdapter.deselectAll();
            mSelectHead = 0;
        }
    }

    public void deleteSelected() {
        // Requires initData to have built mAdapter; the copy lets the deletion loops walk a
        // snapshot rather than the live selection.
        HashSet<Integer> selection = new HashSet<>(mAdapter.getSelection());
        // Up to Android 10 (Q) photos are deleted by path directly, without asking the user.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // This path starts a new thread per call rather than using the shared executor.
            new Thread(() -> {
                for (Integer item : selection) {
                    // Selected positions point into mPhotoList, so header rows are filtered out
                    // here.
                    ViSectionAlbumFileBean bean = mPhotoList.get(item); // 得到当前选中第i项
                    if (!bean.isHeader) {
                        ViFileUtils.deleteSingFile(bean.t.getPath(), mContext);
                    }
                }
                EventBus.getDefault().post(new ViAlbumEvent(0));
                mAlbumFragment.dissDialog();
            }).start();
        } else {
            //先清除原来的数据
            waitingDeleteList.clear();
            //重新声明uri集合
            List<Uri> uriList = new ArrayList<>();
            for (Integer item : selection) {
                ViSectionAlbumFileBean bean = mPhotoList.get(item); // 得到当前选中第i项
                if (!bean.isHeader) {
                    //添加uri文件
                    uriList.add(bean.t.getUri());
                    waitingDeleteList.add(bean.t);
                }
            }
            // A selection made only of headers launches no request; the dialog closes.
            if (!uriList.isEmpty()) {
                // From Android 11 the user must grant write access to these Uris;
                // deleteFileLauncher's callback does the actual deletion after consent.
                PendingIntent pendingIntent = MediaStore.createWriteRequest(requireActivity().getContentResolver(), uriList);
                deleteFileLauncher.launch(new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build());
            } else {
                mAlbumFragment.dissDialog();
            }
        }
    }

    /**
     * Requires mAdapter and mAlbumFragment to be set, as neither is checked here.
     */
    public void selectAll(boolean selectAll) {
        if (!selectAll) {
            mAdapter.deselectAll();
            mSelectHead = 0;
            mAlbumFragment.setSelectNumber(mAdapter.getSelection().size());
        } else {
            // Selecting all includes header rows, so they are counted next and subtracted from the
            // reported number.
            mAdapter.selectAll();
            mSelectHead = 0;
            for (ViSectionAlbumFileBean b : mPhotoList) {
                if (b.isHeader)
                    mSelectHead++;
            }
            mAlbumFragment.setSelectNumber(mAdapter.getSelection().size() - mSelectHead);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires a ViAlbumFragment parent; every click, selection and delete path
        // reports to it.
        mAlbumFragment = (ViAlbumFragment) getParentFragment();
    }

    @Override
    protected int getContentView() {
        // Built here because initData checks permissions through it.
        permissionsRequester = new PermissionsRequester(requireActivity());
        return R.layout.fragment_edit_works;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

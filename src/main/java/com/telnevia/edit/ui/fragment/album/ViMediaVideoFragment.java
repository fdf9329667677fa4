/*
 * Lists video files in a three-column grid under date headers and returns the user's picks,
 * optionally checking them against length rules. initData wires the adapter to mVideoList and runs
 * a ViMediaReadTask of type 1 on the application executor. Its callback collects every folder's
 * files into albumFiles and passes them to refreshAlbum. onAttach reads the isSmart argument, and
 * when it is set, getSelectData returns null instead of a list unless the picked durations pass
 * its thresholds.
 */
package com.telnevia.edit.ui.fragment.album;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.wandersnail.commons.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnevia.basic.BaseApplication;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMediaAlbumAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.model.ViSectionAlbumFileBean;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.model.album.ViAlbumFolder;
import com.telnevia.edit.model.album.ViMediaReadTask;
import com.telnevia.edit.ui.activity.ViSelectVideoActivity;
import com.telnevia.edit.utils.ViAlbumComparator;
import com.telnevia.edit.utils.ViLogUtils;
import com.telnevia.edit.utils.ViTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ViMediaVideoFragment extends ViBaseFragment {

    private static final String TAG = "ViMediaVideoFragment";
    private Context mContext;
    private ViSelectVideoActivity mActivity;
    private ViMediaAlbumAdapter mAdapter;
    private View mEmptyView;

    private List<ViSectionAlbumFileBean> mVideoList;
    /**
     * This list is only appended to, so each scan callback adds to what earlier callbacks
     * collected.
     */
    private List<ViAlbumFile> albumFiles = new ArrayList<>();
    private RecyclerView mRecyclerview;

    @Override
    protected int getContentView() {
        return R.layout.fragment_edit_album;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerview = view.findViewById(R.id.recyclerview);
        initData();
        initListener();
    }
    /**
     * This flag is set from the "isSmart" argument in onAttach. It stays false when there are no
     * arguments, and Bundle.getBoolean also gives false when the key is absent.
     */
    private boolean isSmart = false;
    private void initData() {
        ViLogUtils.d(TAG, "initData");
        mVideoList = new ArrayList<>();
        mAdapter = new ViMediaAlbumAdapter(R.layout.item_media_file, R.layout.item_section_edit_header, mVideoList, mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        mediaReadTask = new ViMediaReadTask(getActivity(), 1, new ViMediaReadTask.Callback() {
            @Override
            public void onScanCallback(ArrayList<ViAlbumFolder> albumFolders) {
                ViLogUtils.d(TAG, "albumFolders:" + albumFolders.size());
                for (int i = 0; i < albumFolders.size(); i++) {
                    albumFiles.addAll(albumFolders.get(i).getViAlbumFiles());
                }
                ViLogUtils.d(TAG, "albumFiles.size:" + albumFiles.size());
                refreshAlbum(albumFiles);
            }
        });
        BaseApplication.Companion.getInstance().getExecutor().execute(mediaReadTask);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mVideoList directly, and header rows occupy positions there
                // as well.
                ViSectionAlbumFileBean sectionBean = mVideoList.get(position);
                if (!sectionBean.isHeader) {
                    mAdapter.toggleSelection(position);//切换选择状态

                }
            }
        });
    }

    private ViMediaReadTask mediaReadTask;

    private void refreshAlbum(List<ViAlbumFile> albumFiles) {
        String headName = " ";
        String tempName;
        ViAlbumComparator comparator = new ViAlbumComparator();
        // This sorts the field, which is the same list passed in, so the loop below sees the
        // sorted order.
        Collections.sort(this.albumFiles, comparator);
        for (ViAlbumFile albumFile : albumFiles) {
            // The fixed offset is added to the add date before formatting. A header is added
            // whenever the formatted text differs from the previous file's, so files sharing a
            // text group under one header only when sorting leaves them adjacent.
            tempName = ViTimeUtils.getFormateTime(albumFile.getAddDate() + 5000000);
            albumFile.setFormatCTime(tempName);
            if (!headName.equals(tempName)) {
                headName = tempName;
                mVideoList.add(new ViSectionAlbumFileBean(true, headName));
            }
            // The header is added before this type filter, so a date carried only by non-video
            // files still produces a header row.
            if (albumFile.getMediaType() == ViAlbumFile.TYPE_VIDEO) {
                mVideoList.add(new ViSectionAlbumFileBean(albumFile));
            }
        }

        mAdapter.setNewData(mVideoList);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (getArguments() != null) {
            isSmart = getArguments().getBoolean("isSmart");
            ViLogUtils.d(TAG, "onAttach:" + isSmart);
        }
        if (isSmart) {
            // In smart mode the hosting activity must be a ViSelectVideoActivity, or this cast
            // throws ClassCastException.
            mActivity = (ViSelectVideoActivity) getActivity();
        }
    }

    public List<ViAlbumFile> getSelectData() {
        List<ViAlbumFile> selectData = new ArrayList<>();
        if (mAdapter == null) {
            return selectData;
        }
        HashSet<Integer> selection = mAdapter.getSelection();
        Logger.e("5115515626035206628763213", " getSelectData   selection.size()  " + selection.size());
        for (int select : selection) {
            // Subtracting the adapter's header layout count maps a selected adapter position to
            // its mVideoList index.
            int realPosition = select - mAdapter.getHeaderLayoutCount();
            ViSectionAlbumFileBean viSectionAlbumFileBean = mVideoList.get(realPosition);
            if (!viSectionAlbumFileBean.isHeader) {
                ViAlbumFile viAlbumFile = viSectionAlbumFileBean.t;
                Logger.e("5115515626035206628763213", " getSelectData  t.getPath()   " + viAlbumFile.getPath());
                Logger.e("5115515626035206628763213", " getSelectData  integer  " + realPosition);
                selectData.add(viAlbumFile);
            }
        }
        // In smart mode the picks are rejected, and null is returned, when the summed duration is
        // under 60 or any single file is under 6. Durations 10, 20 and 40 sum to 70 with none
        // under 6, so the list is returned. Durations 30 and 5 give null, and an empty selection
        // sums to 0 and also gives null, so callers must handle null.
        if (isSmart) {
            boolean isSkip = false;
            boolean is6S = false;
            int duration = 0;
            for (ViAlbumFile viAlbumFile : selectData) {
                long fileDuration = viAlbumFile.getDuration();
                if (fileDuration < 6) {
                    is6S = true;
                }
                duration += fileDuration;
            }
            if (duration < 60 || is6S) {
                isSkip = true;
            }
            if (isSkip) {
                selectData = null;
            }
        }
        return selectData;
    }


}

/*
 * Shows media from a ViMediaReadTask in a three-column grid, keeping only image files, grouped
 * under date headers, and lets the user build a selection. initData builds the adapter over
 * mPhotoList, then runs the read task for type 0 on the application executor. The task's callback
 * flattens every folder into albumFiles and hands them to refreshAlbum, which sorts them and
 * appends header and image rows. Taps toggle selection on non-header rows only, and getSelectData
 * maps the adapter's selected positions back to the ViAlbumFile entries held in mPhotoList.
 */
package com.telnevia.edit.ui.fragment.album;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnevia.basic.BaseApplication;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViMediaAlbumAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.model.ViSectionAlbumFileBean;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.model.album.ViAlbumFolder;
import com.telnevia.edit.model.album.ViMediaReadTask;
import com.telnevia.edit.utils.ViAlbumComparator;
import com.telnevia.edit.utils.ViLogUtils;
import com.telnevia.edit.utils.ViTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ViMediaPhotoFragment extends ViBaseFragment {

    private static final String TAG = "ViMediaPhotoFragment";
    private Context mContext;
    private ViMediaAlbumAdapter mAdapter;

    private List<ViSectionAlbumFileBean> mPhotoList;
    /**
     * This list is only ever appended to, so each scan callback adds its files on top of whatever
     * earlier callbacks left here.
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

    private void initData() {
        ViLogUtils.d(TAG, "initData");
        mPhotoList = new ArrayList<>();
        mAdapter = new ViMediaAlbumAdapter(R.layout.item_media_file, R.layout.item_section_edit_header, mPhotoList, mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        mediaReadTask = new ViMediaReadTask(getActivity(), 0, new ViMediaReadTask.Callback() {
            @Override
            public void onScanCallback(ArrayList<ViAlbumFolder> albumFolders) {
                for (int i = 0; i < albumFolders.size(); i++) {
                    albumFiles.addAll(albumFolders.get(i).getViAlbumFiles());
                }
                refreshAlbum(albumFiles);
            }
        });
        BaseApplication.Companion.getInstance().getExecutor().execute(mediaReadTask);

    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into mPhotoList, the list the
                // adapter was built on, so header rows take up positions too.
                ViSectionAlbumFileBean sectionBean = mPhotoList.get(position);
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
        // This sorts the field, which here is the same list the callback passes in, so the loop
        // below walks the sorted order.
        Collections.sort(this.albumFiles, comparator);
        for (ViAlbumFile albumFile : albumFiles) {
            ViLogUtils.d(TAG, "getAddDate:" + albumFile.getAddDate());
            // The fixed offset is added to the add date before formatting. A header is added only
            // when the formatted text changes from the previous file's, so texts A, A, B give
            // header A, two rows, header B, one row. The header check runs before the image
            // filter, so a text carried only by non-image files still gets a header.
            tempName = ViTimeUtils.getFormateTime(albumFile.getAddDate() + 5000000);
            albumFile.setFormatCTime(tempName);
            if (!headName.equals(tempName)) {
                headName = tempName;
                mPhotoList.add(new ViSectionAlbumFileBean(true, headName));
            }
            if (albumFile.getMediaType() == ViAlbumFile.TYPE_IMAGE) {
                mPhotoList.add(new ViSectionAlbumFileBean(albumFile));
            }
        }

        mAdapter.setNewData(mPhotoList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view is created, so initData can rely on mContext when it
        // builds the adapter and layout manager.
        mContext = context;
    }

    public List<ViAlbumFile> getSelectData() {
        List<ViAlbumFile> selectData = new ArrayList<>();
        if (mAdapter == null) {
            return selectData;
        }
        HashSet<Integer> selection = mAdapter.getSelection();
        // Selected positions include the adapter's header layouts, so subtracting
        // getHeaderLayoutCount turns them into mPhotoList indexes; with one header layout,
        // position 4 reads mPhotoList[3]. Because the positions come from a HashSet, the result
        // does not follow grid order.
        for (int select : selection) {
            int realPosition = select - mAdapter.getHeaderLayoutCount();
            ViSectionAlbumFileBean viSectionAlbumFileBean = mPhotoList.get(realPosition);
            if (!viSectionAlbumFileBean.isHeader) {
                ViAlbumFile viAlbumFile = viSectionAlbumFileBean.t;
                selectData.add(viAlbumFile);
            }
        }
        return selectData;
    }

}

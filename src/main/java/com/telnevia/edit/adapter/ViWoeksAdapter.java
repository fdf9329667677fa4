/*
 * Lists saved album files as works, each with a Glide thumbnail from its path, a formatted
 * duration, its creation time and a fixed edit-type icon.
 */
package com.telnevia.edit.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.utils.ViTimeUtils;

import java.util.List;

public class ViWoeksAdapter extends BaseQuickAdapter<ViAlbumFile, BaseViewHolder> {

    private static final int TYPEZER0 = 0;
    private static final int TPYEONT = 1;

    private static final String TAG = "ViWoeksAdapter";

    private Context mContext;
    private List<ViAlbumFile> data;

    public ViWoeksAdapter(Context context, List<ViAlbumFile> data) {
        super(R.layout.item_works, data);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, ViAlbumFile bean) {
        Glide.with(mContext).load(bean.getPath()).into((ImageView) holder.getView(R.id.iv_works_icon));
        // The duration is turned into a string before ViTimeUtils formats it, and the add date
        // goes through ViTimeUtils.getStrTime for display.
        holder.setText(R.id.tv_duration, ViTimeUtils.formattingTime(bean.getDuration() + ""))
                .setText(R.id.tv_create_time, ViTimeUtils.getStrTime(bean.getAddDate()))
                .setBackgroundRes(R.id.iv_edit_type, R.drawable.selector_zybjx);
    }
}

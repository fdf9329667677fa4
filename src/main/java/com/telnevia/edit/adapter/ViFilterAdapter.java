/*
 * Shows filter items: the icon is loaded with Glide, and the name is taken from the vi_filter_name
 * string array by layout position. The name view is marked selected only for the row at
 * selectedPos. setSelectPos stores the new position and rebinds every row, which clears the old
 * highlight and sets the new one.
 */
package com.telnevia.edit.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.ViFilterBean;

import java.util.List;

public class ViFilterAdapter extends BaseQuickAdapter<ViFilterBean.FiltersBean, BaseViewHolder> {
    private static final String TAG = "ViFilterAdapter";
    private Activity activity;
    /**
     * -1 matches no row, so no filter starts out selected.
     */
    private int selectedPos = -1;
    private List<ViFilterBean.FiltersBean> filters;
    private String[] filterNames;

    public ViFilterAdapter(Activity activity, List<ViFilterBean.FiltersBean> items) {
        super(R.layout.item_media_filter, items);
        this.activity = activity;
        this.filters = items;
        // The names are read once, here, and indexed by row, so the array needs at least as many
        // entries as there are filters.
        filterNames = activity.getResources().getStringArray(R.array.vi_filter_name);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViFilterBean.FiltersBean item) {
        Glide.with(mContext)
                .load(item.getImagePath())
                .into((ImageView) helper.getView(R.id.iv_filter_icon));
        helper.setText(R.id.tv_filter_name,filterNames[helper.getLayoutPosition()]);
        helper.getView(R.id.tv_filter_name).setSelected(helper.getLayoutPosition() == selectedPos);

    }

    public void setData(List<ViFilterBean.FiltersBean> filters) {
        this.filters = filters;
        setNewData(filters);
    }

    public void setSelectPos(int pos) {
        selectedPos = pos;
        // A full refresh is used because the previous position is not kept, so both the old and
        // new rows must be redrawn.
        notifyDataSetChanged();
    }
}

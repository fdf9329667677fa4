/*
 * Lists resolution strings and puts a triangle drawable at the right end of the selected one.
 * setSelectPos ignores a repeat of the current position; otherwise it stores the new one and
 * redraws only the old and new rows.
 */
package com.telnevia.edit.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.utils.LogUtils;

import java.util.List;

public class ViMediaResolutionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private static final String TAG = "ViMediaResolutionAdapter";
    private Activity activity;
    /**
     * -1 matches no adapter position, so nothing starts out selected.
     */
    private int selectedPos = -1;
    private List<String> resolutions;

    public ViMediaResolutionAdapter(Activity activity, List<String> items) {
        super(R.layout.item_media_resolution,items);
        this.activity = activity;
        this.resolutions = items;
    }

    @Override
    protected void convert(BaseViewHolder helper, String resolution) {
        helper.setText(R.id.tv_resolution,resolution);
        TextView textView = helper.getView(R.id.tv_resolution);
        LogUtils.debug(TAG,"mSelectPos:"+selectedPos);
        // Compares the adapter position, not the layout position.
        if(selectedPos == helper.getAdapterPosition()){
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.vic_sz_triangle,0);
        }else{
            // All compound drawables are cleared so a recycled row does not keep the triangle.
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    public void setSelectPos(int pos) {
        if(pos == selectedPos) return;
        int oldPosition = selectedPos;
        selectedPos = pos;
        // The old row is redrawn without the triangle and the new row with it, with no full
        // refresh.
        notifyItemChanged(oldPosition);
        notifyItemChanged(pos);
    }
}

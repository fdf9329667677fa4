/*
 * Lists transition choices and highlights the selected one. Each row's name comes from a
 * string-array resource and its icon from a fixed drawable array, both indexed by row position.
 * setSelectPos rebinds the previous and new rows so only one shows the selected state.
 */
package com.telnevia.edit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.ViTransitionBean;

import java.util.List;

public class ViTransitionsAdapter extends BaseQuickAdapter<ViTransitionBean.TransitionsBean, BaseViewHolder> {

    private static final String TAG = "ViStickerAdapter";

    private Context mContext;
    private String[] transitionNames;
    /**
     * Starts at 0, so the first transition shows as selected before any choice is made.
     */
    private int mSelectPos = 0;
    /**
     * Holds 23 selector drawables in the same order as the names array; the data list must have no
     * more rows than this array or the names array, since convert indexes both by position.
     */
    private int[] transitionIcons = {
            R.drawable.selector_transitions_default, R.drawable.selector_transitions_fade, R.drawable.selector_transitions_turning, R.drawable.selector_transitions_swap,
            R.drawable.selector_transitions_stretch, R.drawable.selector_transitions_page_cur, R.drawable.selector_transitions_lens_flare, R.drawable.selector_transitions_star,
            R.drawable.selector_transitions_dip_to_back, R.drawable.selector_transitions_dip_to_white, R.drawable.selector_transitions_push_to_right, R.drawable.selector_transitions_push_to_top,
            R.drawable.selector_transitions_upper_left_into, R.drawable.selector_transitions_pullopen, R.drawable.selector_transitions_tantiaoxy, R.drawable.selector_transitions_page,
            R.drawable.selector_transitions_kuaisuhd, R.drawable.selector_transitions_diffusion, R.drawable.selector_transitions_shizhong, R.drawable.selector_transitions_xiexianglk,
            R.drawable.selector_transitions_yuan, R.drawable.selector_transitions_zhucifz, R.drawable.selector_transitions_erase
    };

    public ViTransitionsAdapter(List<ViTransitionBean.TransitionsBean> data, Context context) {
        super(R.layout.item_transitions, data);
        mContext = context;
        transitionNames = mContext.getResources().getStringArray(R.array.vi_transitions_name);
    }

    /**
     * 选择不同的转场，刷新前后选择的item
     * @param pos 选择的item位置
     */
    public void setSelectPos(int pos){
        // Selecting the same position again still rebinds it, unlike the clip adapter, which
        // ignores repeated selection.
        int lastPos = mSelectPos;
        mSelectPos = pos;
        notifyItemChanged(lastPos);
        notifyItemChanged(mSelectPos);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ViTransitionBean.TransitionsBean transitionsBean) {
        // The row's bean is not read; name and icon come only from the row position.
        baseViewHolder.setText(R.id.tv_transitions_name, transitionNames[baseViewHolder.getLayoutPosition()])
                .setBackgroundRes(R.id.iv_transitions_icon, transitionIcons[baseViewHolder.getLayoutPosition()]);
        // Selected rows show the background view and put the name and icon into selected state,
        // which the selector drawables use to switch images; the else branch resets recycled rows.
        if (mSelectPos == baseViewHolder.getLayoutPosition()) {
            baseViewHolder.setGone(R.id.iv_transitions_bg, true);
            baseViewHolder.getView(R.id.tv_transitions_name).setSelected(true);
            baseViewHolder.getView(R.id.iv_transitions_icon).setSelected(true);
        } else {
            baseViewHolder.setGone(R.id.iv_transitions_bg, false);
            baseViewHolder.getView(R.id.tv_transitions_name).setSelected(false);
            baseViewHolder.getView(R.id.iv_transitions_icon).setSelected(false);
        }
    }
}

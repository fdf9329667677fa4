/*
 * Presents stroke color choices in which the first row stands for no stroke, and outlines the
 * selected row's root view. Each bind builds a fresh GradientDrawable from the row's color string.
 * setSelectPos refreshes only the old and new rows.
 */
package com.telnevia.edit.adapter.word;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.utils.DensityUtil;

import java.util.List;

/**
 * 颜色适配器
 */
public class ViStrokAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  private static final String tag = "ViColorAdapter";


  private int selectPos = 0;


  public ViStrokAdapter(List<String> data) {
    super(R.layout.item_word_strok, data);
  }




  @Override
  protected void convert(BaseViewHolder holder, String item) {

    // With BaseQuickAdapter's setGone, true shows a view and false hides it, so row 0 shows
    // iv_strok_null and hides the color ring, and other rows do the reverse.
    if(holder.getLayoutPosition()==0){

      holder.setGone(R.id.iv_strok_null,true).setGone(R.id.view_strok,false);

    }else{

      holder.setGone(R.id.iv_strok_null,false).setGone(R.id.view_strok,true);

    }

    View vivStrok = holder.getView(R.id.view_strok);

    GradientDrawable bgDraw = new GradientDrawable();
    bgDraw.setCornerRadius(5);
    // This also runs for row 0, so the first entry must still be a string that Color.parseColor
    // accepts, or the bind throws.
    bgDraw.setStroke(DensityUtil.dp2px(mContext, 4), Color.parseColor(item));
    vivStrok.setBackground(bgDraw);

    if (selectPos == holder.getLayoutPosition()) {

        holder.setBackgroundRes(R.id.root_strok, R.drawable.shape_color_font_sel);
        
    } else {

      holder.setBackgroundRes(R.id.root_strok, 0);

    }


  }


  public void setSelectPos(int selectPos) {

    int old = this.selectPos;
    this.selectPos = selectPos;
    notifyItemChanged(old);
    notifyItemChanged(selectPos);

  }


}

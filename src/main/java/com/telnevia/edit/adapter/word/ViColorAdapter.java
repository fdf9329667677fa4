/*
 * Shows a list of color strings as swatches and outlines the selected row. Each bind builds a new
 * rounded GradientDrawable that paints the row's color as a thick stroke. setSelectPos moves the
 * selection and refreshes only the two affected rows.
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
public class ViColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  private static final String tag = "ViColorAdapter";


  private int selectPos = 0;


  public ViColorAdapter(List<String> data) {
    super(R.layout.item_word_color, data);
  }


  public void setSelectPos(int selectPos) {

    int old = this.selectPos;
    this.selectPos = selectPos;
    notifyItemChanged(old);
    notifyItemChanged(selectPos);

  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {

    View vivColor = holder.getView(R.id.view_color);

    GradientDrawable bgDraw = new GradientDrawable();
    bgDraw.setCornerRadius(5);
    // Color.parseColor throws IllegalArgumentException for a string it cannot read, so every entry
    // must be a color it accepts, such as a #RRGGBB value.
    bgDraw.setStroke(DensityUtil.dp2px(mContext, 12), Color.parseColor(item));
    vivColor.setBackground(bgDraw);

    if (selectPos == holder.getLayoutPosition()) {


      holder.setBackgroundRes(R.id.view_color_select, R.drawable.shape_caption_color_sel);


    } else {

      // Resource 0 clears the background, so a recycled row does not keep an old highlight.
      holder.setBackgroundRes(R.id.view_color_select, 0);

    }


  }
}

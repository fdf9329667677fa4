/*
 * Lists FontItem names in item_word_font rows and highlights the row at selectPos, which is the
 * first row by default, by swapping the text view's background drawable.
 */
package com.telnevia.edit.adapter.word;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.mssdk.FontItem;

import java.util.List;

/**
 * 新建文字  样式
 */
public class ViFontAdapter extends BaseQuickAdapter<FontItem, BaseViewHolder> {

  private static final String tag = "ViFontAdapter";


  private int selectPos = 0;


  public ViFontAdapter(List<FontItem> data) {

    super(R.layout.item_word_font, data);

  }


  @Override
  protected void convert(BaseViewHolder holder, FontItem item) {

    // 选中状态设置
    if (holder.getLayoutPosition() == selectPos) {

      holder.setText(R.id.tv_font, item.name).setBackgroundRes(R.id.tv_font, R.drawable.shape_color_font_sel);

    } else {

      // 未选中状态设置
      holder.setText(R.id.tv_font, item.name).setBackgroundRes(R.id.tv_font, R.drawable.shape_color_font);

    }

  }


  /**
   * A full rebind clears the previous highlight at the same time as it draws the new one.
   */
  public void setSelectPos(int selectPos) {
    this.selectPos = selectPos;
    notifyDataSetChanged();
  }
}

/*
 * Binds a list of AnimationItem entries into item_word_animation rows, each showing the item's
 * icon and name, and marks one row as selected. The selected index is kept in selectPos and starts
 * at the first row. setSelectPos changes it and rebinds the whole list, so convert redraws every
 * row's background.
 */
package com.telnevia.edit.adapter.word;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.mssdk.AnimationItem;

import java.util.List;

/**
 * 新建文字  样式
 */
public class ViAnimationAdapter extends BaseQuickAdapter<AnimationItem, BaseViewHolder> {

  private static final String tag = "ViAnimationAdapter";

  private int selectPos = 0;

  public ViAnimationAdapter(List<AnimationItem> data) {

    super(R.layout.item_word_animation, data);

  }


  @Override
  protected void convert(BaseViewHolder holder, AnimationItem item) {


    // 选中状态设置
    if (holder.getLayoutPosition() == selectPos) {

      holder.setImageResource(R.id.iv_animation_icon, item.getIconRes())
          .setText(R.id.tv_animation_name, item.getName())
          .setBackgroundRes(R.id.view_bg, R.drawable.shape_color_font_sel);

    } else {

      // 未选中状态设置
      holder.setImageResource(R.id.iv_animation_icon, item.getIconRes())
          .setText(R.id.tv_animation_name, item.getName())
          .setBackgroundRes(R.id.view_bg, R.drawable.shape_color_font);


    }

  }


  /**
   * Rebinds every row, not just the old and new selection, so an index outside the list leaves no
   * row highlighted.
   */
  public void setSelectPos(int selectPos) {
    this.selectPos = selectPos;
    notifyDataSetChanged();
  }
}

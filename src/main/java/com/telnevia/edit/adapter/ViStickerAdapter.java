/*
 * Shows one sticker image per row, loading each sticker's image path with Glide bound to the
 * hosting activity.
 */
package com.telnevia.edit.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.ViStickers;

import java.util.List;

/**
 * 贴纸适配器，用glide绘制贴纸图片
 */
public class ViStickerAdapter extends BaseQuickAdapter<ViStickers.Sticker, BaseViewHolder> {

    private static final String TAG = "ViStickerAdapter";

    private Activity context;
    private List<ViStickers.Sticker> data;

    public ViStickerAdapter(Activity context, List<ViStickers.Sticker> data) {
        super(R.layout.item_edit_sticker,data);
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces both the kept list and the base adapter's list; setNewData also refreshes the view.
     */
    public void setData(List<ViStickers.Sticker> data) {
        this.data = data;
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ViStickers.Sticker sticker) {
        Glide.with(context).load(sticker.getImagePath()).into((ImageView) baseViewHolder.getView(R.id.iv_sticker_icon));
    }
}

/*
 * Lists music files, each with the same fixed icon and its file name, and marks the name selected
 * at selectedPos. selectedPos starts at 0, so the first row shows as selected. setSelectPos
 * redraws both the old and the new row.
 */
package com.telnevia.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.ViSmartMusicBean;

import java.util.List;

public class ViMusicSmartAdapter extends BaseQuickAdapter<ViSmartMusicBean.MusicFileArrayBean, BaseViewHolder> {
    private static final String TAG = "ViMusicSmartAdapter";
    private int selectedPos = 0;

    public ViMusicSmartAdapter(List<ViSmartMusicBean.MusicFileArrayBean> items) {
        super(R.layout.item_smart_music, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViSmartMusicBean.MusicFileArrayBean item) {
        helper.setImageResource(R.id.iv_music_icon, R.drawable.music_null);
        helper.setText(R.id.tv_music_name,item.getFileName());
        helper.getView(R.id.tv_music_name).setSelected(helper.getLayoutPosition() == selectedPos);

    }

    public void setSelectPos(int pos) {
        int selectedPos_old = selectedPos;
        selectedPos = pos;
        // The old row is redrawn without the highlight and the new row with it; when both are the
        // same, that row is simply redrawn twice.
        notifyItemChanged(selectedPos_old);
        notifyItemChanged(selectedPos);
    }
}

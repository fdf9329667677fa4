/*
 * A draggable list of clips: each row shows its thumbnail sequence at the item's
 * pixels-per-microsecond scale, its position number, and a background view that is visible only on
 * the selected row. selectedPos starts at 0, and setSelectPos redraws the old and new rows.
 */
package com.telnevia.edit.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViMultiThumbnailSequenceView;
import com.telnevia.edit.model.media.ViMediaSmartClipBean;

import java.util.List;

public class ViSmartClipAdapter extends BaseItemDraggableAdapter<ViMediaSmartClipBean, BaseViewHolder> {
    private int selectedPos = 0;

    public ViSmartClipAdapter(Context context, List<ViMediaSmartClipBean> datas) {
        super(R.layout.item_smart_clip, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViMediaSmartClipBean item) {
        ViMultiThumbnailSequenceView sequenceView = helper.getView(R.id.sequenceView);
        sequenceView.setThumbnailSequenceDescArray(item.getSequenceDescs());
        sequenceView.setPixelPerMicrosecond(item.getPixelPerMicrosecond());
        // The number is the zero-based layout position at bind time, so it changes only when the
        // row is bound again.
        helper.setText(R.id.tv_number,String.valueOf(helper.getLayoutPosition()));
        // setGone's flag means visible, so view_background is shown only on the selected row and
        // hidden on the others.
        helper.setGone(R.id.view_background,selectedPos==helper.getLayoutPosition());
    }

    public void setSelectPos(int pos) {
        int selectedPos_old = selectedPos;
        selectedPos = pos;
        // Redrawing both rows moves the background from the old selection to the new one.
        notifyItemChanged(selectedPos_old);
        notifyItemChanged(selectedPos);
    }
}

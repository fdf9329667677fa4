/*
 * Shows album media in a sectioned grid: header rows show a date, and content rows load the file
 * with Glide and, for anything other than an image, a formatted duration. Selection is a set of
 * layout positions that selectAll, setRangeSelected, deselectAll and toggleSelection change before
 * asking for a redraw; convert then reads the set to decide which views to show. selectAll marks
 * every position from 0 to getItemCount()-1, while toggleSelection shifts the position it is given
 * by the header count before using it.
 */
package com.telnevia.edit.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.ViSectionAlbumFileBean;
import com.telnevia.edit.model.album.ViAlbumFile;
import com.telnevia.edit.utils.LogUtils;
import com.telnevia.edit.utils.TimeFormatter;

import java.util.HashSet;
import java.util.List;

public class ViMediaAlbumAdapter extends BaseSectionQuickAdapter<ViSectionAlbumFileBean, BaseViewHolder> {
    private static final String TAG = "ViMediaAlbumAdapter";
    private Context context;
    private List<ViSectionAlbumFileBean> items;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Holds layout positions, the same numbers convert compares against getLayoutPosition.
     */
    private HashSet<Integer> selectedPositions;

    public ViMediaAlbumAdapter(int layoutResId, int sectionHeadResId, List<ViSectionAlbumFileBean> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
        this.items = data;
        selectedPositions = new HashSet<>();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ViSectionAlbumFileBean item) {
        ViAlbumFile albumFile = item.t;
        if (selectedPositions.contains(baseViewHolder.getLayoutPosition())) {
            // setGone's flag means visible: a selected row shows the check mark and the overlay
            // and hides the duration, and an unselected row does the reverse.
            baseViewHolder.setGone(R.id.iv_is_select, true).setGone(R.id.view, true).setGone(R.id.tv_video_duration, false);
        } else {
            baseViewHolder.setGone(R.id.iv_is_select, false).setGone(R.id.view, false).setGone(R.id.tv_video_duration, true);
        }
        ImageView view = baseViewHolder.getView(R.id.iv_media_file);
        // Any type other than TYPE_IMAGE counts as timed media and gets a duration; both branches
        // use CENTER_CROP.
        if (albumFile.getMediaType() != ViAlbumFile.TYPE_IMAGE) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LogUtils.debug(TAG,"getDuration:"+albumFile.getDuration());
            // The duration is turned into a string before TimeFormatter.format.
            baseViewHolder.setText(R.id.tv_video_duration, TimeFormatter.format("" + albumFile.getDuration()));
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The text is cleared so a recycled view does not keep the duration of a video it
            // showed earlier.
            baseViewHolder.setText(R.id.tv_video_duration, "");
        }
        Glide.with(context).load(albumFile.getPath()).into(view);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, ViSectionAlbumFileBean item) {
        baseViewHolder.setText(R.id.tv_date, item.header);
    }

    public void deselectAll() {
        // Redraw requests are queued while the set still lists the old positions; the rebind runs
        // after clear, so convert then sees them as unselected.
        for (Integer pos: selectedPositions) {
            notifyItemChanged(pos);
        }
        selectedPositions.clear();
    }

    public HashSet<Integer> getSelection() {
        return selectedPositions;
    }

    public void selectAll() {
        selectedPositions.clear();
        // Fills the set with every position the adapter reports, then rebinds everything at once.
        for(int i = 0;i<getItemCount();i++){
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }


    public void setRangeSelected(int startPos,int endPos,boolean select) {
        // Both ends are included: start 3 and end 5 touch positions 3, 4 and 5, and the redraw
        // count is 5-3+1 = 3.
        for(int i = startPos;i<=endPos; ++i) {
            if(select){
                selectedPositions.add(i);
            }else{
                selectedPositions.remove(i);
            }
        }
        notifyItemRangeChanged(startPos,endPos-startPos+1);
    }

    public void setData(List<ViSectionAlbumFileBean> items) {
        this.items = items;
        setNewData(items);
    }

    public void toggleSelection(int position) {
        // Adds the header count: with 1 header view, position 4 becomes 5, and 5 is what gets
        // stored and redrawn.
        int realPosition = position+ this.getHeaderLayoutCount();
        if(selectedPositions.contains(realPosition)){
            selectedPositions.remove(realPosition);
        } else {
            selectedPositions.add(realPosition);
        }
        notifyItemChanged(realPosition);
    }
}

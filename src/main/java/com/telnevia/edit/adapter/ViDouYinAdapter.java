/*
 * Renders effect items: convert loads each item's image with Glide and takes its label from
 * ViEffectFragment.douyinTexts by layout position. It shows the image at 65 dp with the label
 * selected when that position equals selectedPos, and at 55 dp otherwise. setSelectPos only
 * changes the field, so the caller has to refresh the list for the change to show.
 */
package com.telnevia.edit.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevia.edit.R;
import com.telnevia.edit.model.ViDouyingBean;
import com.telnevia.edit.ui.fragment.effects.ViEffectFragment;
import com.telnevia.edit.utils.DensityUtil;

import java.util.List;

public class ViDouYinAdapter extends BaseQuickAdapter<ViDouyingBean.DouyinsBean, BaseViewHolder> {
    private static final String TAG = "ViDouYinAdapter";
    private Context context;
    private List<ViDouyingBean.DouyinsBean> items;
    /**
     * -1 matches no layout position, so no item starts out selected.
     */
    public int selectedPos = -1;

    public ViDouYinAdapter(Context context,List<ViDouyingBean.DouyinsBean> items) {
        super(R.layout.item_edit_douyin,items);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void convert(BaseViewHolder helper, ViDouyingBean.DouyinsBean item) {
        Glide.with(mContext)
                .load(item.getImagePath())
                .into((ImageView) helper.getView(R.id.iv_douyin));
        // The label comes from a shared array indexed by layout position, so that array needs an
        // entry for every row.
        helper.setText(R.id.tv_douyin, ViEffectFragment.douyinTexts[helper.getLayoutPosition()]);
        // These params are resized in place and set back below; both branches write width and
        // height, so a recycled view never keeps the size from its previous row.
        RelativeLayout.LayoutParams lp_level1 = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_douyin).getLayoutParams();
        if(selectedPos == helper.getLayoutPosition()){
            lp_level1.width= DensityUtil.dp2px(mContext,65.0F);
            lp_level1.height= DensityUtil.dp2px(mContext,65.0F);
            helper.getView(R.id.tv_douyin).setSelected(true);
        }else{
            lp_level1.width= DensityUtil.dp2px(mContext,55.0F);
            lp_level1.height= DensityUtil.dp2px(mContext,55.0F);
            helper.getView(R.id.tv_douyin).setSelected(false);
        }
        // Setting the params again is what makes the view lay out at the new size.
        helper.getView(R.id.iv_douyin).setLayoutParams(lp_level1);
    }

    public void setData(List<ViDouyingBean.DouyinsBean> items) {
        this.items = items;
        // setNewData replaces the list the adapter renders; items keeps the same reference.
        setNewData(items);
    }

    public void setSelectPos(int pos) {
        selectedPos = pos;
    }
}

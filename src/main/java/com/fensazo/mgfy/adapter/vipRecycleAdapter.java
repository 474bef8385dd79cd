/*
 * Shows a price list of Gds plans with BaseQuickAdapter, marking the first two rows with badge
 * labels and highlighting one selected row. currentlySelectedItem is the one selected position;
 * convert styles each row from it. The click handler moves the selection and restyles the old and
 * new rows directly through the RecyclerView given to the constructor, falling back to
 * notifyItemChanged when the old row is not laid out. Each click then passes its item to the
 * static onNewClicks listener, which is shared by every instance and set with setOnNewClick.
 */
package com.fensazo.mgfy.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.fensazo.mgfy.R;

import java.util.List;

/**
 * 开通vip 价格列表
 */
public class vipRecycleAdapter extends BaseQuickAdapter<Gds, BaseViewHolder> {

    /**
     * Position of the highlighted plan; 0 selects the first row before any click.
     */
    private int currentlySelectedItem = 0;
    /**
     * Used only to find bound holders by position, so a click can restyle rows without waiting for
     * a rebind.
     */
    private RecyclerView recyclerView;

    public vipRecycleAdapter(int layoutResId, List<Gds> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        this.recyclerView = recyclerView;

    }

    @Override
    protected void convert(BaseViewHolder helper, Gds item) {
        DataSaveUtils.getInstance().getUpdate().getConfig();
        LinearLayout cl_allview = helper.getView(R.id.cl_allview);
        TextView chaozhi = helper.getView(R.id.chaozhi);
        // Badges go by position: row 0 gets one label and background, row 1 another, and any other
        // row hides the badge so a recycled view does not keep one.
        if (helper.getAdapterPosition() == 0) {
            chaozhi.setText("超值推荐");
            chaozhi.setBackgroundResource(R.mipmap.vip_cz);
            chaozhi.setVisibility(View.VISIBLE);
        } else if (helper.getAdapterPosition() == 1) {
            chaozhi.setText("倾情推荐");
            chaozhi.setBackgroundResource(R.mipmap.vip_ls);
            chaozhi.setVisibility(View.VISIBLE);
        } else {
            chaozhi.setVisibility(View.GONE);
        }

        helper.setText(R.id.wx_pricess, "原价：" + item.getOriginal() + "元");
        helper.setText(R.id.tv_gd_name, item.getName());//会员等级名字
        helper.setText(R.id.tv_pricess, item.getPrice());//会员等级价格
        // Both branches set the same background and four text colours, so a recycled view always
        // ends up styled for its own position.
        if (helper.getAdapterPosition() == currentlySelectedItem) {
            cl_allview.setBackgroundResource(R.mipmap.vip_item_kuang);
            helper.setTextColor(R.id.tv_gd_name, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_pricess, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.yuan, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.wx_pricess, mContext.getResources().getColor(R.color.white));

        } else {
            cl_allview.setBackgroundResource(R.mipmap.vip_item_k);
            helper.setTextColor(R.id.tv_gd_name, mContext.getResources().getColor(R.color.vip_item));
            helper.setTextColor(R.id.tv_pricess, mContext.getResources().getColor(R.color.vip_item));
            helper.setTextColor(R.id.yuan, mContext.getResources().getColor(R.color.vip_item));
            helper.setTextColor(R.id.wx_pricess, mContext.getResources().getColor(R.color.vip_item));
        }
        // The listener is set again on each bind and captures this bind's holder and item.
        cl_allview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row skips restyling. E.g. with 0 selected, tapping
                // row 2 sets prePosition 0 and the selection to 2; row 0 gets the plain style and
                // row 2 the highlight.
                if (helper.getAdapterPosition() != currentlySelectedItem) {
                    int prePosition = currentlySelectedItem;
                    currentlySelectedItem = helper.getAdapterPosition();
                    //刷新之前选中的VIP选项
                    BaseViewHolder preBaseViewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(prePosition);
                    // If the previous row has no laid-out holder, notifyItemChanged makes convert
                    // run for it again, which reads the updated selection and styles it as
                    // unselected.
                    if (preBaseViewHolder != null) {
                        LinearLayout cl_allview = preBaseViewHolder.getView(R.id.cl_allview);
                        cl_allview.setBackgroundResource(R.mipmap.vip_item_k);
                        preBaseViewHolder.setTextColor(R.id.tv_gd_name, mContext.getResources().getColor(R.color.vip_item));
                        preBaseViewHolder.setTextColor(R.id.tv_pricess, mContext.getResources().getColor(R.color.vip_item));
                        preBaseViewHolder.setTextColor(R.id.yuan, mContext.getResources().getColor(R.color.vip_item));
                        preBaseViewHolder.setTextColor(R.id.wx_pricess, mContext.getResources().getColor(R.color.vip_item));
                    } else {
                        notifyItemChanged(prePosition);
                    }
                    //刷新当前选中的VIP选项
                    BaseViewHolder currentBaseViewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(currentlySelectedItem);
                    LinearLayout cl_allview = currentBaseViewHolder.getView(R.id.cl_allview);
                    cl_allview.setBackgroundResource(R.mipmap.vip_item_kuang);
                    currentBaseViewHolder.setTextColor(R.id.tv_gd_name, mContext.getResources().getColor(R.color.white));
                    currentBaseViewHolder.setTextColor(R.id.tv_pricess, mContext.getResources().getColor(R.color.white));
                    currentBaseViewHolder.setTextColor(R.id.yuan, mContext.getResources().getColor(R.color.white));
                    currentBaseViewHolder.setTextColor(R.id.wx_pricess, mContext.getResources().getColor(R.color.white));
                }
                //回调，给当前选中的VIP赋值

                if (onNewClicks != null) {
                    onNewClicks.OnNewClick(item);
                }
            }
        });
    }

    /**
     * Static, so all instances share one listener; the last one set replaces any earlier one.
     */
    public static OnNewClick onNewClicks;

    public interface OnNewClick {
        void OnNewClick(Gds gd);
    }

    public static void setOnNewClick(OnNewClick click) {
        onNewClicks = click;
    }

}

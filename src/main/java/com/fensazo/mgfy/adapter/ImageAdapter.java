/*
 * Shows image items in a RecyclerView, loading each item's resource image with Glide and giving
 * even and odd positions different heights so rows are staggered. The adapter owns its list:
 * replaceAll swaps the whole contents, while addData and removeData edit it in place and send
 * matching range notices so only the affected rows change. Each bind tags the row view with its
 * holder and attaches a click handler that forwards to the listener from setOnItemClickListener.
 * Every holder created is a OneViewHolder, which overrides the empty setData hook of
 * BaseViewHolder.
 */
package com.fensazo.mgfy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.bean.MaoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：瀑布流图片
 */

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.BaseViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The adapter's own list; incoming lists have their elements copied in, so later edits to a
     * caller's list only show once it is passed in again.
     */
    private List<MaoBean.ItemsBean> dataList = new ArrayList<>();

    public ImageAdapter(FragmentActivity mContext) {
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        void onClick(OneViewHolder holder, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Clears first, so a null or empty newData leaves the adapter empty; the full refresh redraws
     * every row without item animations.
     */
    public void replaceAll(List<MaoBean.ItemsBean> newData) {
        dataList.clear();
        if (newData != null && newData.size() > 0) {
            dataList.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /**
     * newData must not be null and position must lie in 0..size; e.g. with 10 items, addData(10,
     * three items) appends them at 10..12 and notifies the range (10, 3).
     */
    public void addData(int position, List<MaoBean.ItemsBean> newData) {
        dataList.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
    }

    /**
     * position must be an existing index; removing index 2 of 5 shifts items 3 and 4 down one
     * place, which the removal notice tells the RecyclerView.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's root params resolve against the
        // RecyclerView, which attaches the view itself.
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_water_fall, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.setData(dataList.get(position), position);
        // The tag lets the click handler get the holder back from the clicked view.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener is set. The position passed is the row's
                // current one, which rows moved by an insert or a removal keep up to date.
                if (mOnItemClickListener == null) return;
                OneViewHolder viewHolder = (OneViewHolder) v.getTag();
                mOnItemClickListener.onClick(viewHolder, v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Empty hook; holders that show data override it.
         */
        void setData(MaoBean.ItemsBean dataBean, int position) {

        }
    }

    public class OneViewHolder extends BaseViewHolder {

        private ImageView ivImage;

        public OneViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_item_water_fall);
        }

        @Override
        void setData(MaoBean.ItemsBean dataBean, int position) {
            // A null item is skipped, so the views keep whatever they already show.
            if (dataBean != null) {

                RequestOptions options = new RequestOptions();
                options.error(R.mipmap.image_shibai);//失败
                options.placeholder(R.mipmap.image_jiazaizhong);//加载中
                // Caches both the downloaded data and the decoded result on disk.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide.with on the activity given to the constructor ties the request to that
                // activity's lifecycle.
                Glide.with(mContext).load(dataBean.getResource_img()).apply(options).into(ivImage);


                // Heights are raw pixels: even positions get 250, odd get 350, so position 3 is
                // 350 tall. The position is the one passed at bind time.
                if (position % 2 == 0) {
                    ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 250));
                } else {
                    ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 350));
                }
            }
        }
    }
}

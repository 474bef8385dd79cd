/*
 * Adapts a list of maps to a list view, showing each map's "text" value in a row inflated from
 * fragment_main_item. The list is held by reference, so a caller's changes show after
 * notifyDataSetChanged. getView reuses the recycled row passed in and keeps its two child views in
 * a ViewHolder stored as the row's tag, so lookups run only when a row is first inflated. The
 * image view is hidden in every row.
 */
package com.fensazo.mgfy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.mgfy.R;

import java.util.List;
import java.util.Map;

public class MainAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Map<String, Object>> mDataList;

    private int mItemWidth;

    public MainAdapter(Context context, List<Map<String, Object>> dataList) {
        this.mContext = context;
        this.mDataList = dataList;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // With a null parent, the item layout's root layout params are not applied.
            convertView = mLayoutInflater.inflate(R.layout.fragment_main_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_img = convertView.findViewById(R.id.item_img);
            viewHolder.item_txt = convertView.findViewById(R.id.item_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = mDataList.get(position);

        // Appending "" turns any value into text; a missing "text" key shows as "null".
        viewHolder.item_txt.setText(map.get("text") + "");
        viewHolder.item_img.setVisibility(View.GONE);


        return convertView;

    }

    public class ViewHolder {
        ImageView item_img;
        TextView item_txt;
    }
}

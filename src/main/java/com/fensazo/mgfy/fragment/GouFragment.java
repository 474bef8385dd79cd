/*
 * Shows a two-column staggered grid of images from one network request, and opens a preview screen
 * when an image is tapped. initData starts the request and then configures the RecyclerView and
 * its scroll listener. The adapter is only created in onSuccess, once the item list has arrived. A
 * loading dialog is shown before the request and dismissed in each of the three result callbacks.
 */
package com.fensazo.mgfy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.ImagePreviewActivity;
import com.fensazo.mgfy.adapter.ImageAdapter;
import com.fensazo.mgfy.base.BaseFragment;
import com.fensazo.mgfy.bean.MaoBean;
import com.fensazo.mgfy.utils.HttpsUtils;
import com.fensazo.mgfy.utils.StaggeredDividerItemDecoration;
import com.fensazo.mgfy.weight.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class GouFragment extends BaseFragment {
    private SmartRefreshLayout refreshlayout;//刷新控件
    private RecyclerView rv_waterfall;//控件
    /**
     * Holds the list from the last successful load. The click listener indexes it by adapter
     * position, so it must stay the same list that was passed to replaceAll.
     */
    private List<MaoBean.ItemsBean> items;
    private ImageAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void initview(View view) {
        refreshlayout = view.findViewById(R.id.refreshlayout);
        rv_waterfall = view.findViewById(R.id.rv_waterfall);
    }

    @Override
    protected void initData() {
        // Only the request is started here; the adapter is attached later in onSuccess, so the
        // grid stays empty until then.
        getData();
        rv_waterfall.setHasFixedSize(true);
        //关闭item动画
        rv_waterfall.setItemAnimator(null);
        // GAP_HANDLING_NONE stops the manager from moving items to close gaps between columns,
        // which is why the scroll listener below re-balances the columns itself.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(layoutManager);
        //设置item间的间隙
        rv_waterfall.addItemDecoration( new StaggeredDividerItemDecoration(getActivity(),10,2));
        // When scrolling stops near the top, the column assignment is recomputed to close uneven
        // gaps left by items of different heights.
        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //停止滑动且第二项完全可见时重新分配列
                int[] positions = new int[2];
                // The array gets one entry per span, so its size of 2 must match the span count
                // given to the layout manager above.
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, positions {1, 3} or {4, 1} trigger invalidateSpanAssignments,
                    // which clears the cached spans and requests a new layout; {3, 4} leaves the
                    // layout alone.
                    if (positions[0] == 1 || positions[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
    }


    private void getData() {
        // The arguments are passed through unchanged; the result arrives as a MaoBean in one of
        // the callbacks below.
        HttpsUtils.getGroup(1070, "", 1, 9999, 1, new BaseCallback<MaoBean>() {

            @Override
            public void onRequestBefore() {
                // A new dialog is built for each request, and every result callback dismisses it.
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setMessage("图片加载中...");
                loadingDialog.show();
            }


            @Override
            public void onFailure(Request request, Exception e) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), "网络异常，图片加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response response, MaoBean maoBean) {
                loadingDialog.dismiss();
                items = maoBean.getItems();
                // A fresh adapter is built on each successful load, so the click listener always
                // belongs to the current list.
                adapter = new ImageAdapter(getActivity());
                rv_waterfall.setAdapter(adapter);
                adapter.setOnItemClickListener((holder, view, position) -> {
                    Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                    // The resource URL of the tapped item is passed to the preview under the key
                    // "nimasile", which ImagePreviewActivity must read with that same key.
                    intent.putExtra("nimasile", items.get(position).getResource_url());
                    startActivity(intent);
                });
                adapter.replaceAll(items);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), "网络异常，图片加载失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_gou;
    }
}

/*
 * Fetches one group of images from a remote service, shows them in a two-column staggered grid,
 * and opens a preview screen when an image is tapped. initview looks up the views, then initData
 * requests the data and sets up the grid. The adapter is attached only in the success callback.
 * That callback fills fields that the click listener later reads, so a tapped position maps back
 * to the same list that was handed to the adapter.
 */
package com.fensazo.mgfy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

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

public class MaoFragment extends BaseFragment {

    private SmartRefreshLayout refreshlayout;
    private RecyclerView rv_waterfall;
    private LoadingDialog loadingDialog;
    /**
     * Null until a successful response; the click listener indexes this list by adapter position.
     */
    private List<MaoBean.ItemsBean> items;
    private ImageAdapter adapter;

    @Override
    protected void initview(View view) {
        refreshlayout = view.findViewById(R.id.refreshlayout);
        rv_waterfall = view.findViewById(R.id.rv_waterfall);

    }

    @Override
    protected void initData() {
        getData();
        rv_waterfall.setHasFixedSize(true);
        rv_waterfall.setItemAnimator(null);
        // With GAP_HANDLING_NONE the layout manager leaves gaps between the two columns in place,
        // so the scroll listener below reassigns spans itself.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(layoutManager);
        rv_waterfall.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 10f, 2));
        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per column; each receives the position of that column's first fully
                // visible item, or NO_POSITION.
                int[] firstVisibleItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with position 1 at the top of either column, spans are
                    // reassigned so the top rows can realign.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
    }

    private void getData() {
        // The adapter and listener exist only after success. Both failure paths dismiss the dialog
        // and show the same toast, and the grid stays empty.
        HttpsUtils.getGroup(1071, "", 1, 9999, 1, new BaseCallback<MaoBean>() {
            @Override
            public void onRequestBefore() {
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
                adapter = new ImageAdapter(getActivity());

                rv_waterfall.setAdapter(adapter);
                adapter.setOnItemClickListener((holder, view, position) -> {
                    Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                    // The position must match the order of items as passed to replaceAll below.
                    intent.putExtra("nimasile", items.get(position).getResource_url());
                    startActivity(intent);
                });

                //加载数据
                adapter.replaceAll(items);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(),"网络异常，图片加载失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        // This layout must contain the refreshlayout and rv_waterfall ids that initview looks up.
        return R.layout.fragment_mao;
    }
}

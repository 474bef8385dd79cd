/*
 * Lists the products from the SDK's saved update data and keeps the chosen one in gds. gds starts
 * as the first product and changes when the adapter reports a click. The buy button posts gds's
 * gid as an order and shows the server's reply. With a null or empty list, gds stays null and the
 * button does nothing.
 */
package com.fensazo.mgfy.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.adapter.vipRecycleAdapter;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.utils.HttpsUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 开通会员：价格列表，选中的商品下单
 */
public class VipActivity extends BaseActivity {
    private Gds gds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // getUpdate() is dereferenced directly, so update data must already be stored before this
        // screen opens.
        List<Gds> gdsList = DataSaveUtils.getInstance().getUpdate().getGds();
        RecyclerView recyclerView = findViewById(R.id.rv_vip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new vipRecycleAdapter(R.layout.item_vip, gdsList, recyclerView));
        // The adapter shows the first row selected.
        if (gdsList != null && !gdsList.isEmpty()) {
            gds = gdsList.get(0);
        }
        // setOnNewClick is called on the adapter class, not on the instance; the lambda only
        // replaces gds.
        vipRecycleAdapter.setOnNewClick(gd -> gds = gd);
        findViewById(R.id.tv_buy).setOnClickListener(v -> {
            if (gds == null) {
                return;
            }
            HttpsUtils.payOrder(gds.getGid(), new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ToastUtils.showShortToast("网络异常，请稍后重试");
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    // The message is shown whether or not the order succeeded, and nothing else on
                    // screen changes.
                    ToastUtils.showShortToast(resultBean.getMsg());
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    ToastUtils.showShortToast("请求失败" + errorCode);
                }
            });
        });
    }
}

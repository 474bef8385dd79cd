/*
 * The list loads once on create, and again after each feedback the server accepts. send rejects
 * empty text, posts the text, and shows the server's message either way. Each reload clears the
 * adapter before adding the server's strings, so the list shows the latest reply rather than
 * growing.
 */
package com.fensazo.mgfy.suggest;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.utils.HttpsUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 意见反馈：本机已发送的反馈列表，以及发送新的反馈
 */
public class SuggestListActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private EditText etSuggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_list);
        ListView listView = findViewById(R.id.lv_suggest);
        // Each string is shown as it is, in a single TextView row.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        etSuggest = findViewById(R.id.et_suggest);
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        loadList();
    }

    private void loadList() {
        HttpsUtils.getFeedbacks(new BaseCallback<SuggestBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(Response response, SuggestBean suggestBean) {
                // Clearing first replaces the rows; without it, each reload would append
                // duplicates.
                adapter.clear();
                adapter.addAll(suggestBean.data);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("请求失败" + errorCode);
            }
        });
    }

    private void send() {
        String content = etSuggest.getText().toString();
        // Utils.isEmpty decides what counts as empty, and nothing is posted in that case.
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入反馈内容");
            return;
        }
        HttpsUtils.addFeedback(content, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtils.showShortToast(resultBean.getMsg());
                if (resultBean.isIssucc()) {
                    // The input is cleared only on success, so refused text stays in the box for
                    // editing.
                    etSuggest.setText("");
                    loadList();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("请求失败" + errorCode);
            }
        });
    }

    /**
     * The server's list of this device's feedback, each "time content".
     */
    public static class SuggestBean {
        /**
         * Private, yet read directly by onSuccess in the enclosing class, which Java permits for a
         * nested class.
         */
        private List<String> data;
    }
}

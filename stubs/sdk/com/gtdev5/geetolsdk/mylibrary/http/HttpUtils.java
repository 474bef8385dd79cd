// Stand-in for the backend SDK (com.gtdev5.geetolsdk), which is not served: the app's one request
// path to the backend. A form POST with OkHttp to the server address, the answer parsed with Gson
// into the callback's type and handed over on the main thread.
package com.gtdev5.geetolsdk.mylibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    /** System property holding the server address. */
    public static final String SERVER = "mgfy.server";
    private static final HttpUtils instance = new HttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtils getInstance() {
        return instance;
    }

    public void postRegister(BaseCallback<ResultBean> callback) {
        post("register", callback);
    }

    /** The answer is saved for DataSaveUtils when it succeeds. */
    public void postUpdate(BaseCallback<UpdateBean> callback) {
        post("update", callback);
    }

    public void getVarCode(String tel, String tpl, String sign, BaseCallback<ResultBean> callback) {
        post("varcode", callback, "tel", tel, "tpl", tpl, "sign", sign);
    }

    /** Posts the name-value pairs, and the device id, to the server path. */
    public <T> void post(String path, BaseCallback<T> callback, String... params) {
        FormBody.Builder form = new FormBody.Builder().add("device", deviceId());
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder()
                .url(System.getProperty(SERVER, "http://127.0.0.1:8080/") + path).post(form.build()).build();
        Handler main = new Handler(Looper.getMainLooper());
        callback.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    T t = new Gson().fromJson(body, callback.mType);
                    if (t instanceof UpdateBean && ((UpdateBean) t).getIssucc()) {
                        DataSaveUtils.getInstance().saveUpdate(body);
                    }
                    main.post(() -> callback.onSuccess(response, t));
                } catch (Exception e) {
                    main.post(() -> callback.onError(response, response.code(), e));
                }
            }
        });
    }

    private static String deviceId() {
        String id = SpUtils.getInstance().getString("geetol_device_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpUtils.getInstance().putString("geetol_device_id", id);
        }
        return id;
    }
}

/*
 * Each method posts to one named endpoint through the SDK's HttpUtils singleton, with the caller's
 * callback and then the parameters as alternating name and value strings. Int parameters become
 * decimal strings through concatenation with "". The callback's type parameter sets the bean the
 * reply arrives as: VoiceBean, MaoBean, SuggestBean or ResultBean.
 */
package com.fensazo.mgfy.utils;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.fensazo.mgfy.bean.MaoBean;
import com.fensazo.mgfy.bean.VoiceBean;
import com.fensazo.mgfy.suggest.SuggestListActivity;

/**
 * The app's calls to its server, through the SDK's request path.
 */
public class HttpsUtils {

    /**
     * One item of a group drawn at random.
     */
    public static void getRandomSingle(int id, int type, BaseCallback<VoiceBean> callback) {
        HttpUtils.getInstance().post("single", callback, "id", id + "", "type", type + "");
    }

    /**
     * The items of a group whose name holds key, limit of them from page.
     */
    public static void getGroup(int id, String key, int page, int limit, int type, BaseCallback<MaoBean> callback) {
        HttpUtils.getInstance().post("group", callback, "id", id + "", "key", key, "page", page + "",
                "limit", limit + "", "type", type + "");
    }

    public static void httpsUserLogin(BaseCallback<ResultBean> callback, String tel, String smscode, String key) {
        // key is the one returned with the SMS code, and it is sent with the phone and the typed
        // code.
        HttpUtils.getInstance().post("login", callback, "tel", tel, "smscode", smscode, "key", key);
    }

    /**
     * 注销账号
     */
    public static void httpsUserlogout(BaseCallback<ResultBean> callback, String tel, String smscode, String key) {
        HttpUtils.getInstance().post("logout", callback, "tel", tel, "smscode", smscode, "key", key);
    }

    public static void addFeedback(String content, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().post("feedback_add", callback, "content", content);
    }

    public static void getFeedbacks(BaseCallback<SuggestListActivity.SuggestBean> callback) {
        // Sends no parameters beyond the endpoint; the reply arrives as
        // SuggestListActivity.SuggestBean.
        HttpUtils.getInstance().post("feedback_list", callback);
    }

    /**
     * 下单购买会员
     */
    public static void payOrder(int gid, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().post("order", callback, "gid", gid + "");
    }
}

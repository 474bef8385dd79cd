// Stand-in for the backend SDK (com.gtdev5.geetolsdk), which is not served: the update info that
// HttpUtils.postUpdate saved, read back from SharedPreferences, so it lasts a restart.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

import java.util.List;

public class DataSaveUtils {
    private static final DataSaveUtils instance = new DataSaveUtils();
    private static final String UPDATE = "geetol_update";

    public static DataSaveUtils getInstance() {
        return instance;
    }

    public void saveUpdate(String json) {
        SpUtils.getInstance().putString(UPDATE, json);
    }

    /** The saved update info; an empty one before the first update arrived. */
    public UpdateBean getUpdate() {
        UpdateBean update = new Gson().fromJson(SpUtils.getInstance().getString(UPDATE), UpdateBean.class);
        return update == null ? new UpdateBean() : update;
    }

    public List<Swt> getSwt() {
        return getUpdate().getSwt();
    }

    public String getHelpUrl() {
        return getUpdate().getHelp_url();
    }
}

// Stand-in for the backend SDK (com.gtdev5.geetolsdk), which is not served: the update info
// (switches, share url, contact, help url, VIP goods).
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    private boolean issucc;
    private String msg;
    private String share_url;
    private String help_url;
    private String config;
    private Contract contract;
    private List<Swt> swt;
    private List<Gds> gds;

    public boolean getIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public String getConfig() {
        return config;
    }

    public Contract getContract() {
        return contract;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public static class Contract {
        private String num;

        public String getNum() {
            return num;
        }
    }
}

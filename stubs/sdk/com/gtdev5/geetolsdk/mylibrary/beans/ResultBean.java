// Stand-in for the backend SDK (com.gtdev5.geetolsdk), which is not served: the server's plain answer.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class ResultBean {
    private boolean issucc;
    private String msg;
    /** What the request hands back: the key of a sent SMS code, or the user id of a login. */
    private String code;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}

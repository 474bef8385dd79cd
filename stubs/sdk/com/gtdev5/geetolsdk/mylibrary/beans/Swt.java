// Stand-in for the backend SDK (com.gtdev5.geetolsdk), which is not served: one feature switch of the
// update info.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Swt {
    private String code;
    private int val1;

    public String getCode() {
        return code;
    }

    public int getVal1() {
        return val1;
    }
}

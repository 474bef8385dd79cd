/*
 * Reply to the random single request; data carries one item's resource URL.
 */
package com.fensazo.mgfy.bean;

/**
 * 随机单条语音
 */
public class VoiceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String resource_url;

        public String getResource_url() {
            return resource_url;
        }
    }
}

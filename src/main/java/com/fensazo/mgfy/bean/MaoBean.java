/*
 * Holds the reply to the group request: a list of items, each with a resource URL and an image
 * URL.
 */
package com.fensazo.mgfy.bean;

import java.util.List;

/**
 * 图片分组
 */
public class MaoBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String resource_url;
        private String resource_img;

        public String getResource_url() {
            return resource_url;
        }

        public String getResource_img() {
            return resource_img;
        }
    }
}

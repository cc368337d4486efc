/*
 * Fields are private and named after the JSON keys, because Gson fills them by name. The getters
 * only read them, and getImagesCount is the one that guards against a null list.
 */
package com.oblavex.sdk.model;

import java.util.List;

/**
 * The banner list answer of the server, filled by Gson.
 */
public class Banner {
    private String base_url;
    private int first_idx;
    private List<GameBanner> image_list;

    public String getBaseUrl() {
        return base_url;
    }

    public int getFirstIdx() {
        return first_idx;
    }

    public List<GameBanner> getImageList() {
        return image_list;
    }

    // 0 when the answer holds no list, such as {"response_code":N}.
    public int getImagesCount() {
        return image_list == null ? 0 : image_list.size();
    }
}

/*
 * Each field is named after its JSON key, because Gson fills fields by name. Renaming one without
 * an annotation leaves it null or 0, and the getters only read them.
 */
package com.oblavex.sdk.model;

/**
 * One banner of the server's banner list, filled by Gson.
 */
public class GameBanner {
    private int index;
    private String subject;
    private String image;
    private String icon;
    private String store_url;

    public int getIndex() {
        return index;
    }

    public String getSubject() {
        return subject;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getStoreURL() {
        return store_url;
    }
}

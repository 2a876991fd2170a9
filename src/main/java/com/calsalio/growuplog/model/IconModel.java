package com.calsalio.growuplog.model;

/**
 * Answer of an avatar upload: where the server now serves the image.
 */
public class IconModel {
    private String url;

    public String getUrl() {
        return url;
    }
}

/*
 * Serializable so a whole list fits in an Intent extra. likes takes a plain int, so only downloads
 * and shares can skip an update; for example, downloads stays 12 after setDownloads(null).
 */
package com.valriria.videostatus.videostatus.model;

import java.io.Serializable;

/**
 * A status of the pager. A failed counter call hands null to setDownloads and setShares, which
 * keep the last known count.
 */
public class VideoStatusItem implements Serializable {
    public int id;
    public String url;
    public int likes;
    public boolean liked;
    public int downloads;
    public int shares;

    public String getVideoUrl() {
        return url;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setDownloads(Integer downloads) {
        if (downloads != null) this.downloads = downloads;
    }

    public void setShares(Integer shares) {
        if (shares != null) this.shares = shares;
    }
}

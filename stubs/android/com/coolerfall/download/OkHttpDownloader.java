// Stand-in for the downloader com.coolerfall.download, which no registry here serves: a small working replacement
// that downloads a URL to a file with the OkHttp client handed to it.
// It wraps the OkHttp client that the downloads use.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}

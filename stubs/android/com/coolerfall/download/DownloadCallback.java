// Stand-in for the downloader com.coolerfall.download, which no registry here serves: a small working replacement
// that downloads a URL to a file with the OkHttp client handed to it.
// The callback: onProgress(id, done, total) reports progress, onSuccess(id, path) completion and
// onFailure(id, code, message) an error, each on the main thread. The stand-in reports no start and no retry.
package com.coolerfall.download;

public abstract class DownloadCallback {
    public abstract void onFailure(int id, int code, String message);

    public abstract void onProgress(int id, long downloaded, long total);

    public void onRetry(int id) {
    }

    public void onStart(int id, long totalBytes) {
    }

    public abstract void onSuccess(int id, String path);
}

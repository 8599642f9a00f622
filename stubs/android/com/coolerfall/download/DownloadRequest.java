// Stand-in for the downloader com.coolerfall.download, which no registry here serves: a small working replacement
// that downloads a URL to a file with the OkHttp client handed to it.
// A download request: URL, file path, callback, retries with their delay, and how often progress is reported.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public class DownloadRequest {
    String url;
    String path;
    DownloadCallback callback;
    int retries;
    long retryDelayMillis;
    long progressIntervalMillis;

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder retryTime(int retries) {
            request.retries = retries;
            return this;
        }

        public Builder retryInterval(long delay, TimeUnit unit) {
            request.retryDelayMillis = unit.toMillis(delay);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /**
         * The priority is dropped, while the library queues downloads by it.
         */
        public Builder priority(Priority priority) {
            return this;
        }

        public Builder destinationFilePath(String path) {
            request.path = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}

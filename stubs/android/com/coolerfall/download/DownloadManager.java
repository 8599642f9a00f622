// Stand-in for the downloader com.coolerfall.download, which no registry here serves: a small working replacement
// that downloads a URL to a file with the OkHttp client handed to it.
// The manager: add(request) starts a download on one of its threads and returns its id, cancel(id) cancels it.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();
    private final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    private final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();
    private final OkHttpClient client;
    private final ExecutorService threads;

    private DownloadManager(OkHttpClient client, int threadCount) {
        this.client = client;
        this.threads = Executors.newFixedThreadPool(threadCount);
    }

    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        threads.execute(() -> download(id, request));
        return id;
    }

    public void cancel(int id) {
        cancelled.add(id);
        Call call = calls.remove(id);
        if (call != null) call.cancel();
    }

    private void download(int id, DownloadRequest request) {
        for (int attempt = 0; ; attempt++) {
            Call call = client.newCall(new Request.Builder().url(request.url).build());
            calls.put(id, call);
            // A cancel that came before this attempt (before the start or during a retry's wait).
            if (cancelled.contains(id)) call.cancel();
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    fail(id, request, response.code(), response.message());
                    return;
                }
                long total = response.body().contentLength();
                long done = 0;
                long lastReport = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(request.path)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                        if (now - lastReport >= request.progressIntervalMillis) {
                            lastReport = now;
                            long progress = done;
                            main.post(() -> request.callback.onProgress(id, progress, total));
                        }
                    }
                }
                calls.remove(id);
                main.post(() -> request.callback.onSuccess(id, request.path));
                return;
            } catch (IOException e) {
                if (call.isCanceled()) {
                    new File(request.path).delete();
                    return;
                }
                if (attempt >= request.retries) {
                    fail(id, request, -1, e.getMessage());
                    return;
                }
                try {
                    Thread.sleep(request.retryDelayMillis);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void fail(int id, DownloadRequest request, int code, String message) {
        calls.remove(id);
        main.post(() -> request.callback.onFailure(id, code, message));
    }

    public static class Builder {
        private OkHttpDownloader downloader;
        private int threadCount = 1;

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(downloader.client, threadCount);
        }
    }
}

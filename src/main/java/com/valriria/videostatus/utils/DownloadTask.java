/*
 * doInBackground fetches the URL with a new OkHttpClient on the AsyncTask worker thread and
 * streams the body into the file. onPostExecute then reports the result or shares the file on the
 * main thread.
 */
package com.valriria.videostatus.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a video into the DownloadedVideo folder under the name URLUtil guesses from its URL,
 * starting at once. share 0 keeps the file; share 1 then shares it, target 2 to WhatsApp and any
 * other target through a chooser.
 */
public class DownloadTask extends AsyncTask<String, Void, File> {
    private final Activity activity;
    private final int share;
    private final int target;

    public DownloadTask(Activity activity, String url, int share, int target, int id) {
        this.activity = activity;
        this.share = share;
        this.target = target;
        // An AsyncTask runs only once per instance, and the constructor already starts it, so
        // callers only construct it.
        execute(url);
    }

    @Override
    protected File doInBackground(String... urls) {
        File file = new File(AppUtils.getFolderPath(activity, "DownloadedVideo"), URLUtil.guessFileName(urls[0], "", "video/*"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            // An HTTP error status returns null before the file is ever written, so the caller
            // shows Download Failed.
            if (!response.isSuccessful()) return null;
            AppUtils.copy(response.body().byteStream(), file);
            return file;
        } catch (IOException e) {
            // Deletes a partly written file so that no truncated video stays in the folder.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            AppUtils.showMessage(activity, "Download Failed");
        } else if (share == 0) {
            AppUtils.showMessage(activity, "Downloaded");
        } else {
            AppUtils.shareVideo(activity, file.getPath(), target == 2);
        }
    }
}

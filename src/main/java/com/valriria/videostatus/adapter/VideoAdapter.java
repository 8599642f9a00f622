/*
 * Shows each saved creation path by its file name. A tap passes the full path as the videourl
 * extra, the same key VideoEditorActivity uses after saving.
 */
package com.valriria.videostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valriria.videostatus.R;
import com.valriria.videostatus.activity.SaveVideoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved creations of My Video; a tap opens one in SaveVideoActivity.
 */
public class VideoAdapter extends ItemAdapter<String> {
    public VideoAdapter(Activity activity, ArrayList<String> videoPaths) {
        super(activity, videoPaths);
    }

    @Override
    protected void bind(View view, String path, int position) {
        ((TextView) view.findViewById(R.id.title)).setText(new File(path).getName());
        // The click carries the path captured at bind time, so a recycled row always opens the
        // item it last showed.
        view.setOnClickListener(v -> activity.startActivity(new Intent(activity, SaveVideoActivity.class).putExtra("videourl", path)));
    }
}

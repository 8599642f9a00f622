/*
 * Binds search results by their titles. A tap puts the video into the static SelectedVideo.video
 * and starts VideoPreviewActivity without intent extras, so the video is handed over only through
 * that field.
 */
package com.valriria.videostatus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valriria.videostatus.R;
import com.valriria.videostatus.activity.VideoPreviewActivity;
import com.valriria.videostatus.data.SelectedVideo;
import com.valriria.videostatus.model.VideoModel;

import java.util.ArrayList;

/**
 * The search results; a tap selects the video and opens its preview.
 */
public class VideoAdapter2 extends ItemAdapter<VideoModel> {
    public VideoAdapter2(Activity activity, ArrayList<VideoModel> videos) {
        super(activity, videos);
    }

    public void setVideos(ArrayList<VideoModel> videos) {
        // Replaces the list that getItemCount and binding read; nothing here redraws the rows.
        items = videos;
    }

    @Override
    protected void bind(View view, VideoModel video, int position) {
        ((TextView) view.findViewById(R.id.title)).setText(video.getTitle());
        view.setOnClickListener(v -> {
            // Set before startActivity so that the next screen finds this video there.
            SelectedVideo.video = video;
            activity.startActivity(new Intent(activity, VideoPreviewActivity.class));
        });
    }
}

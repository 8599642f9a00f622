/*
 * Needs the intent extra filepath to name a folder, and plays the first .mp4 file that listFiles
 * returns as soon as the screen opens. The save button copies that file byte for byte, then passes
 * the copy's path as videourl to SaveVideoActivity.
 */
package com.valriria.videostatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.valriria.videostatus.R;
import com.valriria.videostatus.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Opens the unpacked template folder at "filepath" and plays its video. Saving copies that video
 * as a new creation into ExportedVideos and opens it in SaveVideoActivity.
 */
public class VideoEditorActivity extends AppCompatActivity {
    private File templateVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        File[] videos = new File(getIntent().getStringExtra("filepath")).listFiles((dir, name) -> name.endsWith(".mp4"));
        // listFiles gives null when the path is not a readable folder and an empty array when no
        // name ends in .mp4; both close the screen. The suffix test is case-sensitive.
        if (videos == null || videos.length == 0) {
            AppUtils.showMessage(this, "No Video In This Template");
            finish();
            return;
        }
        templateVideo = videos[0];
        VideoView videoView = findViewById(R.id.template_video);
        videoView.setVideoPath(templateVideo.getPath());
        videoView.start();
        findViewById(R.id.save_video).setOnClickListener(v -> saveCreation());
    }

    private void saveCreation() {
        // The millisecond timestamp makes each save a new file, since copy would overwrite a file
        // with the same name.
        File creation = new File(AppUtils.getFolderPath(this, "ExportedVideos"), "Creation_" + System.currentTimeMillis() + ".mp4");
        try {
            AppUtils.copy(new FileInputStream(templateVideo), creation);
            // Reached only after the copy finished without an IOException.
            startActivity(new Intent(this, SaveVideoActivity.class).putExtra("videourl", creation.getPath()));
        } catch (IOException e) {
            AppUtils.showMessage(this, "Save Failed");
        }
    }
}

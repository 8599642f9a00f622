/*
 * Tests the preview screen for a single video, which it reads from the static SelectedVideo.video
 * that the search list sets. select fetches a video by title straight from the stub server's
 * search API and stores it there, and preview builds the activity over it. started polls for the
 * next started intent, because share and create act only after background downloads. The tests
 * cover playback and retry, sharing and downloading into app folders, template download, unzip and
 * cancel, and saving an edited template as a creation.
 */
package com.valriria.videostatus.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valriria.videostatus.AppTestBase;
import com.valriria.videostatus.R;
import com.valriria.videostatus.data.SelectedVideo;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.server.StubServer;
import com.valriria.videostatus.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPreviewActivityTest extends AppTestBase {
    /** The preview of the server's only video of that title, opened as the search list opens it. */
    private static VideoPreviewActivity preview(String title) throws IOException {
        select(title);
        return Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
    }

    private static void select(String title) throws IOException {
        JsonObject search = new JsonObject();
        search.addProperty("search", title);
        // Runs the request synchronously and takes the first result. The activity then reads the
        // video from SelectedVideo rather than from its intent.
        SelectedVideo.video = ApiClient.getClient().getSearchedVideo(search).execute().body().getMsg().get(0);
    }

    private static Intent started(VideoPreviewActivity preview) {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since
        // getNextStartedActivity removes that intent once it returns it.
        waitFor(() -> (intent[0] = shadowOf(preview).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static Intent create(VideoPreviewActivity preview) {
        preview.findViewById(R.id.create_video).performClick();
        return started(preview);
    }

    @Test
    public void tappingASearchedVideoOpensItsPreviewWhichPlaysIt() {
        SearchActivity search = SearchActivityTest.open("Latest");
        RecyclerView list = SearchActivityTest.loaded(search);
        // Position 1 is the second entry, a video, since the slot sits at index 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Sweet Love", SelectedVideo.video.getTitle());
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), intent.getComponent().getClassName());

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        // The loading spinner turning invisible marks that the player is ready.
        waitFor(() -> preview.findViewById(R.id.progressBar_exoplayer).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, preview.tryAgainLayout.getVisibility());
    }

    @Test
    public void anUnreachableVideoShowsTryAgainWhichPlaysItOnceReachable() throws IOException {
        // The port is kept so that the restarted server answers at the address the selected video
        // already points to.
        int port = URI.create(server.baseUrl()).getPort();
        select("Holi Colors");
        server.stop();
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        waitFor(() -> preview.tryAgainLayout.getVisibility() == View.VISIBLE);

        server = StubServer.start(port);
        preview.tryAgainButton.performClick();
        // Tapping try again hides the retry layout at once, before playback is ready.
        assertEquals(View.GONE, preview.tryAgainLayout.getVisibility());
        waitFor(() -> preview.findViewById(R.id.progressBar_exoplayer).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, preview.tryAgainLayout.getVisibility());
    }

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() throws IOException {
        VideoPreviewActivity preview = preview("Lonely Night");
        preview.findViewById(R.id.share).performClick();
        Intent chooser = started(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri video = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is saved in DownloadedVideo under its title in lower case with underscores, so
        // "Lonely Night" becomes lonely_night.mp4, and is shared through the provider's content
        // URI.
        assertEquals("content://com.valriria.videostatus.provider/files/DownloadedVideo/lonely_night.mp4", video.toString());
    }

    @Test
    public void downloadSavesTheVideoOnceThenSaysAlreadyDownloaded() throws IOException {
        VideoPreviewActivity preview = preview("Missing You");
        preview.findViewById(R.id.download).performClick();
        waitFor(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // 34 bytes is the size the stub server sends for this video.
        assertEquals(34, new File(AppUtils.getFolderPath(preview, "DownloadedVideo"), "missing_you.mp4").length());

        preview.findViewById(R.id.download).performClick();
        // The second tap finds the file and answers at once, without any download.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createDownloadsAndUnzipsTheTemplateThenOpensTheEditor() throws IOException {
        VideoPreviewActivity preview = preview("Rainy Love");
        // The template is unpacked into a folder named after the title, under the data directory.
        File folder = new File(preview.getDataDir(), "Rainy Love");
        Intent editor = create(preview);
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), editor.getStringExtra("filepath"));
        assertArrayEquals(new String[]{"video.mp4"}, folder.list());
        assertEquals(2086, new File(folder, "video.mp4").length());
        assertFalse(preview.downloadDialog.isShowing());

        // A second create, with the folder already present, opens the editor directly with the
        // same path and shows no dialog.
        preview.findViewById(R.id.create_video).performClick();
        assertEquals(editor.getStringExtra("filepath"), shadowOf(preview).getNextStartedActivity().getStringExtra("filepath"));
        assertFalse(preview.downloadDialog.isShowing());
    }

    @Test
    public void cancellingTheDownloadDeletesTheTemplateFolder() throws IOException {
        VideoPreviewActivity preview = preview("First Date");
        preview.findViewById(R.id.create_video).performClick();
        // The dialog shows and the folder exists while the download is still running.
        assertTrue(preview.downloadDialog.isShowing());
        File folder = new File(preview.getDataDir(), "First Date");
        assertTrue(folder.isDirectory());

        // Cancelling closes the dialog and also removes the partly filled folder.
        preview.downloadDialog.findViewById(R.id.ll_cancel_download).performClick();
        assertFalse(preview.downloadDialog.isShowing());
        assertFalse(folder.exists());
    }

    @Test
    public void aZipEntryOutsideTheFolderStopsTheExtraction() throws IOException {
        VideoPreviewActivity preview = preview("Rainy Love");
        File base = preview.getDataDir(), zip = new File(base, "t.zip");
        // The bad entry's folder sits beside the base folder and begins with its name.
        File outside = new File(base.getParentFile(), base.getName() + "2");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("T/a.mp4"));
            // This entry climbs out of T into the folder beside base, so its resolved path lies
            // outside base.
            out.putNextEntry(new ZipEntry("../" + outside.getName() + "/b.mp4"));
        }
        // The entries are empty. unzipAndOpen must throw before writing the outside file and
        // before starting any activity.
        assertThrows(IOException.class, () -> preview.unzipAndOpen(zip, new File(base, "T")));
        assertFalse(outside.exists());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void theEditorSavesTheTemplateAsACreationThatMyVideoLists() throws IOException {
        Intent intent = create(preview("Broken Heart"));
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
        File template = new File(intent.getStringExtra("filepath"), "video.mp4");
        // The editor plays the template video from the path it was given.
        assertEquals(template.getPath(), shadowOf((VideoView) editor.findViewById(R.id.template_video)).getVideoPath());

        editor.findViewById(R.id.save_video).performClick();
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        String creation = saved.getStringExtra("videourl");
        assertEquals(new File(AppUtils.getFolderPath(editor, "ExportedVideos")), new File(creation).getParentFile());
        // Saving copies the template, at the same size, into ExportedVideos and opens the save
        // screen on the copy.
        assertEquals(template.length(), new File(creation).length());
        // The album then lists exactly that creation, since it is the only exported file.
        assertEquals(Arrays.asList(creation), Robolectric.buildActivity(AlbumActivity.class).setup().get().videoPaths);
    }
}

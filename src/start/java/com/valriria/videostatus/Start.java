/*
 * Robolectric test that boots the real launcher activity and polls the main looper until some
 * TextView contains "likes", or until ten seconds pass. The status grid rows show that text once
 * the stub server's answer is bound. The test then prints the visible texts, renders the decor
 * view into a PNG and stops the server.
 */
package com.valriria.videostatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, under Robolectric, against the stub API server: prints the
 * texts on the screen once the statuses have loaded and saves the screen as target/screen.png.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Set before the activity starts, so the first getClient call builds Retrofit for the stub
        // address.
        ApiClient.BASE_URL = server.baseUrl();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reads the launcher class from the manifest's launch intent, so the test follows
        // whichever activity is declared as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !hasText(screen, "likes"); ) {
            Thread.sleep(50);
            // Retrofit posts callbacks to the main Handler; under Robolectric they run only when
            // the main looper is idled, which this loop does every 50 ms.
            shadowOf(activity.getMainLooper()).idle();
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " with the stub server at " + server.baseUrl());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        server.stop();
    }

    private static boolean hasText(View view, String part) {
        // Depth-first search that stops at the first TextView containing the part; a tree with no
        // matching TextView gives false.
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(part);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), part)) return true;
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped whole. Empty texts print nothing, and line breaks become
        // spaces so each text prints on one line.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

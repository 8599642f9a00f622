/*
 * Gives every Robolectric test a freshly started stub API server and points ApiClient.BASE_URL at
 * it before the test, then stops it afterwards. Tests drive screens through waitFor, which idles
 * the main looper and polls a condition with real sleeps so that background network threads can
 * answer. They read what a screen shows through texts, which walks the view tree depth first.
 */
package com.valriria.videostatus;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub API server that ApiClient.BASE_URL points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Protected and reassignable so that a test may stop it and put a new server here. stopServer
     * stops whatever this field holds when the test ends.
     */
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        // FileProvider caches its roots statically, but each test has new storage folders.
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new HashMap<>());
        server = StubServer.start();
        ApiClient.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, waiting up to 10 s for background work. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets callbacks that background threads have already posted run before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The timeout is checked only after the condition, so a condition that holds on the
            // last pass still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under view, one line each. */
    protected static String texts(View view) {
        // A hidden view contributes nothing, and neither do its children, because the recursion
        // stops here.
        if (!view.isShown()) return "";
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}

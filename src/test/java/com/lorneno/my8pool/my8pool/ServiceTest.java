/*
 * Shared base for tests that reach the service: one server per test class, on a free port, gets
 * the app's HTTP requests through the JVM's proxy settings. Before each test, every AsyncTask is
 * moved to a thread of its own that waits on a latch, so a test can look at a screen while its
 * call is pending. answer() opens the latch, waits for the thread and runs the main looper, where
 * onPostExecute is queued. texts() and rows() turn views into strings for the assertions.
 */
package com.lorneno.my8pool.my8pool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import poolservice.PoolService;

/** Starts the PoolService stand-in and points the app's service hosts at it, as their proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    private static PoolService service;
    /** The last service call that a screen started, and the latch that holds it back. */
    static Thread call;
    /**
     * The latch of the latest call only; an earlier call whose latch was replaced goes only on its
     * 5 s timeout.
     */
    private static CountDownLatch go;

    @BeforeClass
    public static void startService() throws IOException {
        // Port 0 lets the system pick a free port; port() gives the one it got.
        service = PoolService.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
    }

    @AfterClass
    public static void stopService() {
        // stop(0) closes at once, without waiting for exchanges in progress.
        service.stop();
    }

    /** Holds each screen's service call on a thread of its own until answer(), or for 5 s at most. */
    @Before
    public void holdTheServiceCalls() {
        // Cleared so that answer() in a test that starts no task doesn't join a thread from an
        // earlier test.
        call = null;
        // Robolectric's paused AsyncTask shadow hands the work of each execute() to this executor
        // instead of its usual one.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // held keeps this task's own latch, because go is replaced as soon as another task
            // starts.
            CountDownLatch held = go = new CountDownLatch(1);
            call = new Thread(() -> {
                try {
                    // The wait ends on answer(), after 5 s, or on an interrupt; the task runs in
                    // every case.
                    held.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                // Runs doInBackground here; onPostExecute is queued on the main looper and runs
                // only when the test idles that looper.
                task.run();
            });
            call.start();
        });
    }

    /** Lets the last service call go, waits for its end and runs what the screen does with the answer. */
    static void answer() {
        if (call != null) {
            go.countDown();
            try {
                // join returns once doInBackground has ended and onPostExecute is queued.
                call.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Idling runs everything queued on the main looper, onPostExecute included; it also runs
        // when no call was made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a view shows, or their hints while empty, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView gives its hint; with no hint either, it adds nothing.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                texts.add(shown.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The rows of a screen's list, each its texts joined by spaces. */
    static List<String> rows(Activity activity) {
        // Works only for screens whose list has the id ListView01.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.ListView01)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no convertView and no parent makes each row anew; a row showing "1",
            // "A" and "55" becomes "1 A 55".
            rows.add(String.join(" ", texts(adapter.getView(i, null, null))));
        }
        return rows;
    }
}

/*
 * Runs its own launch test through JUnitCore, so main gets the Robolectric runner and
 * ServiceTest's class and test setup, then turns the result into the process's exit status.
 */
package com.lorneno.my8pool.my8pool;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * The app's start, as a device would do it, with Robolectric as the host: starts the service
 * stand-in, launches LoginActivity and prints what its screen shows. Not a test: run by the README's
 * start command, `mvn -q test-compile exec:exec@start`.
 */
public class Start extends ServiceTest {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The status is 0 only when launch passed; the failures' stack traces are already on
        // standard error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The decor view holds the whole window, so everything it shows is printed, the hints of
        // the empty fields included; nothing is clicked, so no service call starts.
        texts(activity.getWindow().getDecorView()).forEach(System.out::println);
    }
}

/*
 * Drives the login screen against the service. signIn types into the fields and clicks, answer()
 * releases the held call, and each test then reads the outcome from the started activity, from the
 * Properties singleton or from a field's error text.
 */
package com.lorneno.my8pool.my8pool;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ServiceTest {

    /**
     * Leaves the started service call held; the caller must call answer() before checking the
     * outcome.
     */
    private static LoginActivity signIn(String login, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    private static void assertRefused(LoginActivity activity, int field, int error) {
        // For an empty field no task starts and call is still null from the @Before setup, so this
        // only runs the main looper.
        answer();
        // getError() gives a CharSequence, or null when no error is set; String.valueOf turns null
        // into "null", so a mismatch shows up in the failure message.
        assertEquals(activity.getString(error), String.valueOf(((EditText) activity.findViewById(field)).getError()));
        // No started activity means the refusal kept the user on the login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGoodLoginStoresTheLicencesAndOpensTheFederations() {
        LoginActivity activity = signIn("jdupont", "secret");
        // The click returns while the call still waits on its own thread, which shows the service
        // is not called on the main thread.
        assertTrue(call.isAlive());
        answer();

        assertEquals(FedSelectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both lists keep the order of the service's answer.
        assertEquals(asList("Ligue de Liège", "Ligue de Namur"), Properties.getInstance().getadapterFederation());
        assertEquals(asList("L-1001", "N-2001"), Properties.getInstance().getadapterLicences());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefused() {
        assertRefused(signIn("", "secret"), R.id.login, R.string.error_field_required);
        assertRefused(signIn("jdupont", ""), R.id.password, R.string.error_field_required);
        assertRefused(signIn("jdupont", "wrong"), R.id.password, R.string.error_incorrect_password);
    }
}

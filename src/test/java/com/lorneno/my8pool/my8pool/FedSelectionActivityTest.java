/*
 * Checks FedSelectionActivity on its own, with no service: it must list the federations put in the
 * Properties singleton, and a tap must store the licence at the same index as the player id and
 * open DashboardActivity.
 */
package com.lorneno.my8pool.my8pool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FedSelectionActivityTest {

    @Test
    public void tappingAFederationSelectsItsLicenceAndOpensTheDashboard() {
        Properties prop = Properties.getInstance();
        prop.setFederationsList(new ArrayList<>(Arrays.asList("FBB", "Ligue Wallonne")));
        // Index 1 pairs "Ligue Wallonne" with "LW-2001", which is why tapping row 1 must leave
        // LW-2001 as the player id.
        prop.setLicencesList(new ArrayList<>(Arrays.asList("FBB-1001", "LW-2001")));
        FedSelectionActivity activity = Robolectric.buildActivity(FedSelectionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.ListView01);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ligue Wallonne", list.getAdapter().getItem(1));
        // Runs the list's item click listener for position 1, as a tap would.
        shadowOf(list).performItemClick(1);

        assertEquals("LW-2001", prop.getPlayerId());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks what each of the six screens shows for a player id, from the service's league data. The
 * checks cover the dashboard figures, the agenda, news, ranking and team lists, the news details
 * and the options menu's targets. They also check that every screen is up while its call is held,
 * and that a player id the service refuses leaves the lists empty. Every check goes through
 * open(), which sets the id, builds the screen and releases its call.
 */
package com.lorneno.my8pool.my8pool;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends ServiceTest {

    /**
     * The player id is set before setup because the screen's service call starts during setup;
     * answer() then lets that call finish, so the screen is filled.
     */
    private static <T extends Activity> T open(Class<T> screen, String playerId) {
        Properties.getInstance().setPlayerId(playerId);
        T activity = Robolectric.buildActivity(screen).setup().get();
        answer();
        return activity;
    }

    /**
     * android.R.id.content is the frame that holds the activity's own layout, so texts of the
     * window decoration are left out.
     */
    private static List<String> screenTexts(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }

    @Test
    public void dashboardShowsThePlayersFigures() {
        // The expected texts agree with each other: 12 frames won of 20 done is 60.0% and leaves 8
        // lost, and 2/3 is second place among three ranked players.
        assertEquals(asList("60.0%", "42", "2/3", "20", "12", "8", "2040-01-14", "Bille Noire", "Cup draw", "New tables"),
                screenTexts(open(DashboardActivity.class, "L-1001")));
        assertEquals("0.0%", screenTexts(open(DashboardActivity.class, "L-1003")).get(0));
    }

    @Test
    public void agendaListsTheTeamsMeetings() {
        // Meetings come in date order, past ones as well as the next one, each with its home and
        // visiting team in the order the service gives them.
        assertEquals(asList("2026-10-06 Les Queues - Bille Noire", "2040-01-14 Bille Noire - Les Queues"),
                rows(open(AgendaActivity.class, "L-1001")));
    }

    @Test
    public void newsListsTitlesAndATapOpensTheMessage() {
        NewsActivity news = open(NewsActivity.class, "L-1001");
        assertEquals(asList("Season opens", "New tables", "Cup draw"), rows(news));

        // Position 2 is the third row, so the details must show that row's title and its message.
        shadowOf((ListView) news.findViewById(R.id.ListView01)).performItemClick(2);
        Intent details = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Building NewsDetailsActivity from the intent that was started launches it as the system
        // would.
        assertEquals(asList("Cup draw", "The cup draw takes place on 20 December."),
                screenTexts(Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get()));
    }

    @Test
    public void rankingsListTheFederationByPoints() {
        // Rows are numbered from 1 in order of points, highest first.
        assertEquals(asList("1 Marc Leroy 55", "2 Jean Dupont 42", "3 Paul Henry 12"),
                rows(open(RankIndActivity.class, "L-1001")));
        assertEquals(asList("1 Bille Noire 24", "2 Les Queues 18"), rows(open(RankTeamActivity.class, "L-1001")));
    }

    @Test
    public void teamDetailsJoinTheAddress() {
        // N-2001 is the licence in the second federation of the login answer, so these rows are
        // that federation's teams, each row its name, street, zip code, city and phone.
        assertEquals(asList("Le Triangle Rue de Fer 8 5000 Namur 081 44 33 33", "La Craie Rue des Bandes 3 5100 Jambes 081 55 44 44"),
                rows(open(TeamInfoActivity.class, "N-2001")));
    }

    @Test
    public void eachMenuItemLeadsWhereItsTitleSays() {
        // Menu titles must match these keys exactly; a title missing here makes target null, and
        // the check below then fails with a NullPointerException.
        Map<String, Class<?>> leadsTo = Map.of("Dashboard", DashboardActivity.class, "Individual ranking", RankIndActivity.class,
                "Team ranking", RankTeamActivity.class, "Agenda", AgendaActivity.class, "News", NewsActivity.class,
                "Team", TeamInfoActivity.class);
        // The number of menu items each screen must show: five on each, except four on
        // TeamInfoActivity.
        Map<Class<? extends Activity>, Integer> items = Map.of(DashboardActivity.class, 5, AgendaActivity.class, 5,
                NewsActivity.class, 5, RankIndActivity.class, 5, RankTeamActivity.class, 5, TeamInfoActivity.class, 4);
        items.forEach((screen, count) -> {
            for (int i = 0; i < count; i++) {
                // A fresh screen for each item, since selecting one may finish the activity.
                Activity activity = open(screen, "L-1001");
                // MenuBuilder is a concrete Menu that onCreateOptionsMenu can fill without a
                // window or an action bar.
                Menu menu = new MenuBuilder(activity);
                activity.onCreateOptionsMenu(menu);
                assertEquals(count.intValue(), menu.size());
                MenuItem item = menu.getItem(i);
                activity.onOptionsItemSelected(item);

                Intent next = shadowOf(activity).getNextStartedActivity();
                Class<?> target = leadsTo.get(item.getTitle().toString());
                // The Dashboard item starts nothing and finishes the screen, on DashboardActivity
                // as on the others.
                if (target == DashboardActivity.class) {
                    assertNull(next);
                    assertTrue(activity.isFinishing());
                } else {
                    // The message names the screen and the item, so a wrong target is easy to
                    // place.
                    assertEquals(screen.getSimpleName() + ": " + item.getTitle(), target.getName(), next.getComponent().getClassName());
                }
            }
        });
    }

    @Test
    public void eachScreenIsShownWhileTheServiceAnswers() {
        Properties.getInstance().setPlayerId("L-1001");
        for (Class<? extends Activity> screen : asList(DashboardActivity.class, AgendaActivity.class, NewsActivity.class,
                RankIndActivity.class, RankTeamActivity.class, TeamInfoActivity.class)) {
            // No answer() before the check: the call must still be alive once setup has returned,
            // so the screen is shown while the service answers.
            Robolectric.buildActivity(screen).setup();
            assertTrue(screen.getSimpleName(), call.isAlive());
            // Released before the next screen, whose task replaces call and go; a call left held
            // would only go after its 5 s timeout.
            answer();
        }
    }

    @Test
    public void aPlayerIdThatTheServiceRefusesLeavesTheScreensEmpty() {
        for (Class<? extends Activity> screen : asList(AgendaActivity.class, NewsActivity.class, RankIndActivity.class,
                RankTeamActivity.class, TeamInfoActivity.class)) {
            // X-0 is no player's licence, so the service answers every screen's call with a fault.
            assertEquals(screen.getSimpleName(), Collections.emptyList(), rows(open(screen, "X-0")));
        }
        // texts() skips empty views that have no hint, so the first text here need not come from
        // the view that shows the average for a known player.
        assertEquals("null/null", screenTexts(open(DashboardActivity.class, "X-0")).get(0));
    }
}

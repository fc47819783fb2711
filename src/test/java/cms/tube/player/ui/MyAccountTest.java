/*
 * Tests the sections of the main activity's My account tab, which shows playlists, favourites and
 * the playing queue. Each section has a header row followed by its items or a placeholder row when
 * it is empty. Data is seeded with the AccountScreensTest helpers, and the tab has to be shown
 * again to pick up data added after it opened. Row menu actions then change both the shown
 * sections and the database.
 */
package cms.tube.player.ui;

import static cms.tube.player.ui.AccountScreensTest.IGNORE;
import static cms.tube.player.ui.AccountScreensTest.assertPlayerStarted;
import static cms.tube.player.ui.AccountScreensTest.clickRowMenu;
import static cms.tube.player.ui.AccountScreensTest.db;
import static cms.tube.player.ui.AccountScreensTest.ids;
import static cms.tube.player.ui.AccountScreensTest.playlist;
import static cms.tube.player.ui.AccountScreensTest.queue;
import static cms.tube.player.ui.AccountScreensTest.rowTitles;
import static cms.tube.player.ui.AccountScreensTest.video;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cms.tube.player.R;
import cms.tube.player.StandInTest;
import cms.tube.player.ui.activity.MainActivity;
import cms.tube.player.ui.activity.PlayingQueueActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The tall screen keeps every section row laid out, so rowTitles sees them all.
 */
@Config(qualifiers = "h2000dp")
public class MyAccountTest extends StandInTest {

    private MainActivity activity;
    private TabLayout tabs;

    private RecyclerView openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(MainActivity.TAB_MY_ACCOUNT).select();
        // The My account tab fragment is found by the tag "tab_5".
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("tab_5").getView()
                .findViewById(R.id.list);
    }

    @Test
    public void sectionsFillWhenShownAgainAndEmptyOnDelete() {
        RecyclerView list = openTab();
        assertEquals(Arrays.asList("Playlists", "No playlists yet", "Favourites", "No favourites yet",
                "Playing queue", "The playing queue is empty"), rowTitles(list));
        // An empty section's header row hides its show-more button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.showMoreButton).getVisibility());

        playlist("Mix", "a");
        db().addToFavList(video("b"), IGNORE);
        queue("c");
        // Switching away and back makes the tab reload, so data added after it opened appears.
        tabs.getTabAt(MainActivity.TAB_POPULAR).select();
        tabs.getTabAt(MainActivity.TAB_MY_ACCOUNT).select();
        assertEquals(Arrays.asList("Playlists", "Mix", "Favourites", "b", "Playing queue", "c"), rowTitles(list));
        // Row 2 is the Favourites header; once the section has an item, its show-more button is
        // shown.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.showMoreButton).getVisibility());

        // Row 3 is favourite "b"; deleting it puts the "No favourites yet" placeholder back and
        // empties the stored favourites.
        clickRowMenu(list, 3, R.id.delete);
        assertEquals(Arrays.asList("Playlists", "Mix", "Favourites", "No favourites yet", "Playing queue", "c"),
                rowTitles(list));
        assertEquals(0, ids(false).size());
    }

    @Test
    public void playAllFillsTheQueueSectionAndShowMoreOpensTheQueue() {
        playlist("Mix", "a", "b");
        queue("z");
        RecyclerView list = openTab();

        // Row 1 is the "Mix" playlist row; Play all replaces the queued "z" with "a" and "b", and
        // the queue section shows both.
        clickRowMenu(list, 1, R.id.playAll);
        assertEquals(Arrays.asList("a", "b"), ids(true));
        assertPlayerStarted();
        assertEquals(Arrays.asList("Playlists", "Mix", "Favourites", "No favourites yet", "Playing queue", "a", "b"),
                rowTitles(list));

        // Row 4 is the Playing queue header, whose show-more button opens the full queue screen.
        list.getChildAt(4).findViewById(R.id.showMoreButton).performClick();
        assertEquals(PlayingQueueActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

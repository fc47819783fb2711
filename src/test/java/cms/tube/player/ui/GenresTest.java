/*
 * Tests the genre grids on the main activity's New tab and the genre screen they open. The New tab
 * holds two grids, one in each of two containers. A tap on a grid cell starts GenresActivity with
 * the genre title as an extra, and the genre screen loads that genre's videos from the inherited
 * test server, with a retry path when the load fails.
 */
package cms.tube.player.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cms.tube.player.R;
import cms.tube.player.StandInTest;
import cms.tube.player.ui.activity.GenresActivity;
import cms.tube.player.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class GenresTest extends StandInTest {

    @Test
    public void newTabShowsBothGenreGridsAndATapOpensTheGenre() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(MainActivity.TAB_NEW).select();
        // Runs the work posted by the tab switch, so both grids are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // frag_container and frag_container1 each hold a grid, and both grids get the same checks.
        for (int container : new int[]{R.id.frag_container, R.id.frag_container1}) {
            RecyclerView grid = (RecyclerView) activity.findViewById(container).findViewById(R.id.list);
            // Each grid is expected to hold 22 genres, starting with "Pop" then "Rock".
            assertEquals(22, grid.getAdapter().getItemCount());
            assertEquals(Arrays.asList("Pop", "Rock"), rowTexts(grid, R.id.titleTextView).subList(0, 2));
            waitForImage((ImageView) grid.getChildAt(0).findViewById(R.id.thumbImageView));
        }
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.frag_container1).findViewById(R.id.list);
        // Row 1 of the second grid is "Rock", which the started intent must carry as its category
        // title.
        grid.getChildAt(1).performClick();

        // Reads the next activity start recorded on the application, so the tap must have started
        // exactly this screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenresActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Rock", intent.getStringExtra(GenresActivity.ARG_CATEGORY_TITLE));
    }

    @Test
    public void aRecreatedNewTabHoldsOneGridPerContainer() {
        // recreate() rebuilds the activity, as after a configuration change.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int container : new int[]{R.id.frag_container, R.id.frag_container1}) {
            // Exactly one child per container; the check would fail if recreation added a second
            // grid next to the first.
            assertEquals(1, ((ViewGroup) activity.findViewById(container)).getChildCount());
        }
    }

    @Test
    public void genreActivityListsTheGenresVideos() {
        // getNewActivityIntent is passed null as its second argument and "Jazz" as the title,
        // which becomes the toolbar title.
        GenresActivity activity = Robolectric.buildActivity(GenresActivity.class,
                GenresActivity.getNewActivityIntent(RuntimeEnvironment.getApplication(), null, "Jazz")).setup().get();
        assertEquals("Jazz", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("Cat Reacts to a Live Jazz Band", "Rainy Evening Jazz Piano", "Blue Room Standards, Live"),
                rowTexts(list, R.id.titleTextView));
    }

    @Test
    public void genreFeedRetriesAfterAFailure() {
        // Points the API at a "missing/" path so the first load fails and the retry button
        // appears.
        System.setProperty("youtube.api.url", server.getUrl() + "missing/");
        GenresActivity activity = Robolectric.buildActivity(GenresActivity.class,
                GenresActivity.getNewActivityIntent(RuntimeEnvironment.getApplication(), null, "Blues")).setup().get();
        final View retry = activity.findViewById(R.id.retryButton1);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retry.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(activity.getString(R.string.toast_msg_network_error), ShadowToast.getTextOfLatestToast());

        // The API address is set back before the retry, so the retry click loads the genre's
        // single video.
        System.setProperty("youtube.api.url", server.getUrl());
        retry.performClick();
        assertEquals(Arrays.asList("Crossroads at Midnight"),
                rowTexts((RecyclerView) activity.findViewById(R.id.list), R.id.titleTextView));
    }
}

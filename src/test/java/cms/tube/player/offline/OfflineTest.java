/*
 * Checks the offline tab of MainActivity, which lists nineteen clips, each row with a title and a
 * VideoView set to the clip's URI. Tapping a row's card starts FullScreenVideoActivity. That
 * activity is then built from the same intent and checked for the same video, a started state and
 * the full-screen window flag. The second test detaches and reattaches the tab's fragment, to show
 * that rebuilding its view does not add the clips a second time.
 */
package cms.tube.player.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cms.tube.player.R;
import cms.tube.player.StandInTest;
import cms.tube.player.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class OfflineTest extends StandInTest {

    private static final String SUNRISE =
            "https://static.videezy.com/system/resources/previews/000/005/625/original/Road_at_Sunrise.mp4";

    @Test
    public void rowsListClipsAndATapPlaysItFullScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(MainActivity.TAB_OFFLINE).select();
        // Idling lets the selected tab's fragment create its view before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("tab_4")
                .getView().findViewById(R.id.list);
        assertEquals(19, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Sunrise", ((TextView) row.findViewById(R.id.titleTextView1)).getText().toString());
        assertEquals(SUNRISE, shadowOf((VideoView) row.findViewById(R.id.videoView)).getVideoURIString());

        row.findViewById(R.id.card).performClick();
        // getNextStartedActivity only returns the intent the click sent, so the test builds the
        // player activity itself from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenVideoActivity player = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(SUNRISE, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The flag is tested with a mask because other window flags may be set as well.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void aRecreatedViewListsEachClipOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment offline = activity.getSupportFragmentManager().findFragmentByTag("tab_4");
        // commitNow destroys and recreates the fragment's view synchronously. A count above 19
        // would mean the clips were appended again to a list that was kept.
        activity.getSupportFragmentManager().beginTransaction().detach(offline).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(offline).commitNow();
        assertEquals(19, ((ListView) offline.getView().findViewById(R.id.list)).getAdapter().getCount());
    }
}

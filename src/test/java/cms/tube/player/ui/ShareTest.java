/*
 * Robolectric tests that start FloatingPopupActivity with a plain-text share intent and check two
 * outcomes. When overlay permission is granted, the activity starts ChatHeadService, and the test
 * then reads the head of the stored queue. When permission is refused, the activity opens the
 * overlay settings screen and finishes once that screen returns cancelled, starting no service.
 */
package cms.tube.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import cms.tube.player.StandInTest;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.activity.FloatingPopupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.concurrent.Callable;

public class ShareTest extends StandInTest {

    /**
     * The shadow of the test application records each service the activity starts, so both tests
     * read service starts from it.
     */
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void sharedTextQueuesTheFirstMatchAndStartsThePlayer() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(FloatingPopupActivity.class, share()).setup();
        // peekNextStartedService leaves the recorded start in place, so getNextStartedService
        // below can still take it once the wait ends.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return application.peekNextStartedService() != null;
            }
        });
        assertEquals(ChatHeadService.class.getName(), application.getNextStartedService().getComponent().getClassName());
        // A one-slot array lets the anonymous callback hand its result back to the test; head[0]
        // stays null if onSuccess has not run by the assert.
        final String[] head = new String[1];
        FeedDbSource.getInstance(RuntimeEnvironment.getApplication()).getQueue(new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                head[0] = data.get(0).getId();
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        assertEquals("CEn3Wr8JfA1", head[0]);
    }

    @Test
    public void refusedOverlayPermissionFinishesWithoutPlaying() {
        ShadowSettings.setCanDrawOverlays(false);
        FloatingPopupActivity activity = Robolectric.buildActivity(FloatingPopupActivity.class, share()).setup().get();
        // The permission request must be the activity's next started-for-result intent, or this
        // read would see another intent.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertFalse(activity.isFinishing());
        // Returning RESULT_CANCELED for that request is what makes the activity finish; until then
        // it is still waiting.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(application.getNextStartedService());
    }

    /**
     * Both tests share this intent: ACTION_SEND of type text/plain carrying the text "live jazz".
     */
    private static Intent share() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "live jazz");
    }
}

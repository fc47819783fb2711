/*
 * Drives the popup player service, ChatHeadService, under Robolectric against the API server from
 * StandInTest. The tests start playback from a Popular feed row into an overlay window, parcel a
 * player state that has no streams, and play the next queued video when one ends, depending on
 * auto-play. They also check that nothing plays on a mobile network when wifi-only is set. Windows
 * are read from Robolectric's window manager shadow, and the player page from the HTML last loaded
 * into its WebView. The queue and settings are written directly through FeedDbSource and
 * AppPreference.
 */
package cms.tube.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import cms.tube.player.R;
import cms.tube.player.StandInTest;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.AppGeneralSettings;
import cms.tube.player.model.VideoPlayerState;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.ui.activity.MainActivity;
import cms.tube.player.util.AppPreference;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class PopupPlayerTest extends StandInTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playNowFromPopularFeedShowsTheVideoInAnOverlayUntilClosed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("tab_0")
                .getView().findViewById(R.id.list);
        // rowTexts waits until the list has rows, so the click below lands on a bound row; index 1
        // is the second video in the feed.
        assertEquals("Summer Lights (Official Video)", rowTexts(list, R.id.titleTextView).get(1));
        list.getChildAt(1).performClick();
        // The click only asks for a service start, so the test builds the service from that intent
        // and runs onCreate and onStartCommand itself.
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get();
        // The view added most recently to the window manager is taken as the player window.
        View window = playerWindow(service);
        // The page embeds the clicked video's id, which shows that the feed row reached the
        // player.
        assertTrue(loadedHtml(window).contains("videoId:'aPq3Lm9XzK1'"));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // The expected width is 80% of the screen width, truncated to an int; for example, a 480
        // px screen gives 384.
        assertEquals((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), params.width);

        window.findViewById(R.id.closeButton).performClick();
        // Closing removes the window, and the service then stops itself.
        assertFalse(windowViews(service).contains(window));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void playerStateWithoutStreamsSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        // No streams are added, so the state's stream map must read back empty.
        new VideoPlayerState().setYoutubeId("aPq3Lm9XzK1").writeToParcel(parcel, 0);
        // Rewinding to position 0 lets CREATOR read from the start of what was written.
        parcel.setDataPosition(0);
        VideoPlayerState state = VideoPlayerState.CREATOR.createFromParcel(parcel);
        assertEquals("aPq3Lm9XzK1", state.getYoutubeId());
        assertTrue(state.getVideoStreamMap().isEmpty());
    }

    @Test
    public void endOfVideoPlaysTheNextOneOnlyWithAutoPlay() {
        // Both ids are appended at the end, so aaaaaaaaaa1 plays first and bbbbbbbbbb2 second.
        queue("aaaaaaaaaa1", "bbbbbbbbbb2");
        AppPreference preference = new AppPreference(context);
        preference.saveGeneralSettings(new AppGeneralSettings().setAutoPlay(false));
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1).get();
        View window = playerWindow(service);
        // The bridge object the page calls under the name "Player". Calling it directly acts as
        // the page's end-of-video event.
        ChatHeadService.PlayerBridge player = (ChatHeadService.PlayerBridge)
                shadowOf((WebView) window.findViewById(R.id.playerWebView)).getJavascriptInterface("Player");

        // With auto-play off, the first video stays loaded and the service keeps running.
        endVideo(player);
        assertTrue(loadedHtml(window).contains("aaaaaaaaaa1"));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The setting is saved while the service runs, and the next end of video follows it.
        preference.saveGeneralSettings(new AppGeneralSettings().setAutoPlay(true));
        endVideo(player);
        assertTrue(loadedHtml(window).contains("bbbbbbbbbb2"));
        // When the last queued video ends with auto-play on, the service stops itself.
        endVideo(player);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void wifiOnlyWithoutWifiToastsAndPlaysNothing() {
        queue("aaaaaaaaaa1");
        AppGeneralSettings settings = new AppGeneralSettings();
        settings.setWifiOnlyPlay(true);
        new AppPreference(context).saveGeneralSettings(settings);
        // Makes the active network a connected mobile one, so the wifi-only condition is not met.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1).get();
        // The service shows the wifi-only toast, adds no window and stops itself.
        assertEquals(context.getString(R.string.toast_wifi_only_play), ShadowToast.getTextOfLatestToast());
        assertTrue(windowViews(service).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void queue(String... ids) {
        for (String id : ids) {
            // A FeedItem carrying only an id is enough for the queue and the player page.
            FeedItem item = new Gson().fromJson("{\"id\":\"" + id + "\"}", FeedItem.class);
            // Outcomes are ignored; an id that is already queued is simply not added again.
            FeedDbSource.getInstance(context).addToQueue(item, FeedDb.QUEUE_ADD_TO_END, new FeedDb.CallbackAddToPlaylist() {
                @Override
                public void onDuplicateSongError() {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    private static void endVideo(ChatHeadService.PlayerBridge player) {
        player.onVideoEnded();
        // Runs any main-thread work queued by the call, so the next state is in place before the
        // test checks it.
        ShadowLooper.idleMainLooper();
    }

    private static List<View> windowViews(ChatHeadService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static View playerWindow(ChatHeadService service) {
        List<View> views = windowViews(service);
        return views.get(views.size() - 1);
    }

    private static String loadedHtml(View window) {
        // Reads the data passed in the last loadDataWithBaseURL call on the player WebView.
        return shadowOf((WebView) window.findViewById(R.id.playerWebView)).getLastLoadDataWithBaseURL().data;
    }
}

/*
 * Runs a popup player in a floating overlay window that plays the head of the stored queue through
 * the YouTube IFrame API inside a WebView. Each start command checks the Wi-Fi-only setting;
 * playHead then loads the queue, shows the window once and loads the player page for the head's
 * id. When a video ends, the page calls the Player bridge, which hops to the main thread.
 * onVideoEnded then drops the finished video from the queue and, if auto-play is on, plays the new
 * head. Closing the window or destroying the service removes the overlay and destroys the WebView.
 */
package cms.tube.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.AppGeneralSettings;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.util.AppPreference;

import java.util.List;

/**
 * The popup player: an overlay window playing the queue's head through the YouTube IFrame player.
 */
public class ChatHeadService extends Service {

    /**
     * Window width as a share of the screen, one per entry of popup_player_size_list.
     */
    private static final float[] SIZE_FRACTIONS = {0.5f, 0.65f, 0.8f, 1f};

    /**
     * playHead replaces the VIDEO_ID token with the head's id. Player state 0 means ended, and the
     * page then calls the bridge registered under the name Player.
     */
    private static final String PLAYER_HTML = "<html><head><style>html,body{margin:0;height:100%;background:#000}</style></head>"
            + "<body><div id=\"player\"></div><script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "function onYouTubeIframeAPIReady(){new YT.Player('player',{width:'100%',height:'100%',videoId:'VIDEO_ID',"
            + "playerVars:{autoplay:1,playsinline:1},events:{onReady:function(e){e.target.playVideo();},"
            + "onStateChange:function(e){if(e.data==0)Player.onVideoEnded();}}});}</script></body></html>";

    /**
     * This handler moves bridge calls, which arrive off the main thread, onto the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View playerView;
    private WebView webView;
    /**
     * This is the video now loaded, or null once the window is gone; onVideoEnded removes this one
     * from the queue.
     */
    private FeedItem playing;

    public static void startService(Context context) {
        context.startService(new Intent(context, ChatHeadService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppGeneralSettings settings = new AppPreference(this).getGeneralSettings();
        // With Wi-Fi-only on and no Wi-Fi connection, the service shows a toast and stops without
        // opening a window.
        if (settings.isWifiOnlyPlay() && !isOnWifi()) {
            Toast.makeText(this, R.string.toast_wifi_only_play, Toast.LENGTH_SHORT).show();
            stopSelf();
        } else {
            playHead(settings.getPopupPlayerSizeSelectedIndex());
        }
        // START_NOT_STICKY means that if the system kills the service, it is not restarted until
        // startService is called again.
        return START_NOT_STICKY;
    }

    private boolean isOnWifi() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // This is true only when an active network exists, is connected and is Wi-Fi; having no
        // active network counts as not on Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void playHead(final int sizeIndex) {
        // getQueue calls back before it returns, so the window is set up synchronously here. An
        // empty queue stops the service.
        FeedDbSource.getInstance(this).getQueue(new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                showWindow(sizeIndex);
                // FeedDbSource never calls onSuccess with an empty list, so index 0 is always the
                // head.
                playing = data.get(0);
                // Loading with a base URL gives the page an https origin instead of the opaque
                // origin of plain loadData.
                webView.loadDataWithBaseURL("https://www.youtube.com", PLAYER_HTML.replace("VIDEO_ID", playing.getId()),
                        "text/html", "utf-8", null);
            }

            @Override
            public void onDataNotAvailable() {
                stopSelf();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void showWindow(int sizeIndex) {
        // The overlay is created only once; later heads reuse the existing WebView and window
        // size.
        if (playerView != null) {
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        playerView = LayoutInflater.from(this).inflate(R.layout.popup_player, null);
        webView = (WebView) playerView.findViewById(R.id.playerWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // This lets autoplay and playVideo start playback without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // PlayerBridge is exposed to the page's script as window.Player, matching the
        // Player.onVideoEnded call in PLAYER_HTML.
        webView.addJavascriptInterface(new PlayerBridge(), "Player");
        playerView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWindow();
                stopSelf();
            }
        });
        // Width is a share of the screen width, and height keeps 16:9. A 1080 px wide screen at
        // index 1 gives 1080 * 0.65 = 702 px wide and 702 * 9 / 16 = 394 px high, by integer
        // division.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * SIZE_FRACTIONS[sizeIndex]);
        // TYPE_APPLICATION_OVERLAY is used from Android O on, and TYPE_PHONE before that.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with whatever app is beneath the overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(playerView, params);
    }

    private void removeWindow() {
        if (playerView != null) {
            // The null check makes a second call, such as onDestroy after the close button, leave
            // the window alone.
            windowManager.removeView(playerView);
            webView.destroy();
            playerView = null;
        }
        playing = null;
    }

    /**
     * With auto-play on, the ended video leaves the queue and the new head plays; off, playback stops there.
     */
    private void onVideoEnded() {
        AppGeneralSettings settings = new AppPreference(this).getGeneralSettings();
        // The call is ignored if the window is already closed or auto-play is off, and the ended
        // video then stays at the head of the queue.
        if (playing == null || !settings.isAutoPlay()) {
            return;
        }
        // Deleting first means the next queue read returns the following video. If none is left,
        // playHead stops the service, and its onDestroy removes the window.
        FeedDbSource.getInstance(this).deleteFromQueue(playing);
        playHead(settings.getPopupPlayerSizeSelectedIndex());
    }

    /**
     * Called by the page's script, off the main thread.
     */
    class PlayerBridge {
        @JavascriptInterface
        public void onVideoEnded() {
            // Posting keeps every window and WebView access on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ChatHeadService.this.onVideoEnded();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

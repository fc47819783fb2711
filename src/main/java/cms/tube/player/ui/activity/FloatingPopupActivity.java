/*
 * Takes text shared into the app, such as a link or search words, and turns it into a queued video
 * shown in the floating player. After the overlay permission is confirmed, it searches YouTube
 * with the text. Next it fetches full details for the video ids found, queues the first returned
 * video as play-now, and starts ChatHeadService. The activity finishes right after the search is
 * sent. The network and database callbacks still arrive afterwards and use this instance as their
 * context.
 */
package cms.tube.player.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import cms.tube.player.AppController;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.youtube.categorised.CategorisedResp;
import cms.tube.player.model.youtube.categorised.Item;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.model.youtube.video.PopularFeedResp;
import cms.tube.player.net.ApiService;
import cms.tube.player.service.ChatHeadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * feedDb is set in initPlayback and is read later by addToQueue through the response callbacks.
 */
public class FloatingPopupActivity extends BaseActivity {

    private FeedDb feedDb;

    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 101;
    private static final int PERMISSION_READ_STORAGE = 102;

    private EditText mUrlEditText;

    private LinearLayout mShareViewContainer;

    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras throw and are ignored, leaving url empty. A bundle without EXTRA_TEXT
        // instead sets url to null. Either way there is nothing to search, and the activity ends.
        try {
            url = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        checkPermission();
    }

    private void checkPermission() {


        // Drawing over other apps needs a runtime grant only from Android M onward. Earlier
        // versions go straight to playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this))
            {
                initPlayback();
            }
            else
            {
                // Opens the system overlay settings page for this package. The result returns
                // through onActivityResult under the overlay request code.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                        ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
        else
        {
            initPlayback();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an overlay request that came back without the grant ends the activity. A granted
        // overlay request, or any other request code, goes on to playback.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE && !Settings.canDrawOverlays(this))
            finish();
        else
            initPlayback();
    }

    private void initPlayback() {
        feedDb = FeedDbSource.getInstance(this);
        // finish is called as soon as the search is enqueued; the popup runs in the service, so
        // this activity shows no UI.
        processUrl(url);
        finish();
    }

    private void processUrl(String key) {
        Map<String, String> options = new HashMap<>();
        // The shared text is the search term, and type=video limits results to items that carry a
        // video id.
        options.put("q", key);
        options.put("key", "YOUR_YOUTUBE_API_KEY");
        options.put("part", "snippet");
        options.put("type", "video");
        Call<CategorisedResp> call = AppController.getApiService().getCategorisedList(ApiService.URL_YOUTUBE_CATEGORISED_VIDEO, options);
        call.enqueue(new CategorisedCallback());
    }

    class CategorisedCallback implements Callback<CategorisedResp> {

        @Override
        public void onResponse(@NonNull Call<CategorisedResp> call, @NonNull Response<CategorisedResp> response) {
            handleResponse(response.body());
        }

        @Override
        public void onFailure(@NonNull Call<CategorisedResp> call, @NonNull Throwable t) {
            Log.d("failure", "failed");
        }
    }

    private void handleResponse(CategorisedResp categorisedResp) {

        // A null body or item list is logged as a failure. An empty list stops quietly, with
        // nothing queued and no log.
        if (categorisedResp != null && categorisedResp.getItems() != null) {
            if (categorisedResp.getItems().size() > 0) {
                fetchVideoInfo(categorisedResp.getItems());
            }
        } else {
            Log.d("failure", "failed");
        }
    }

    private void fetchVideoInfo(List<Item> feedItems) {

        Map<String, String> options = new HashMap<>();
        List<String> videoIdList = new ArrayList<>();
        // Search items without an id object or with an empty video id are skipped, so only real
        // video ids reach the details request.
        for (Item item : feedItems) {
            if (item.getId() != null && !TextUtils.isEmpty(item.getId().getVideoId()))
                videoIdList.add(item.getId().getVideoId());
        }

        // The videos endpoint takes the ids as one comma-separated value. Ids a, b and c become
        // id=a,b,c.
        options.put("id", TextUtils.join(",", videoIdList));
        options.put("key", "YOUR_YOUTUBE_API_KEY");
        // contentDetails and statistics are requested as well as snippet, so the queued FeedItem
        // carries duration and counts besides the title.
        options.put("part", "snippet,contentDetails,statistics");
        Call<PopularFeedResp> call = AppController.getApiService().getPopularFeed(ApiService.URL_YOUTUBE_VIDEOS, options);
        call.enqueue(new PopularFeedCallback());
    }

    class PopularFeedCallback implements Callback<PopularFeedResp> {

        @Override
        public void onResponse(@NonNull Call<PopularFeedResp> call, @NonNull Response<PopularFeedResp> response) {
            handleResponse(response.body());
        }

        @Override
        public void onFailure(@NonNull Call<PopularFeedResp> call, @NonNull Throwable t) {
            Log.d("failure", "failed");
        }
    }

    private void handleResponse(PopularFeedResp popularFeedResp) {

        if (popularFeedResp != null && popularFeedResp.getFeedItems() != null) {
            if (popularFeedResp.getFeedItems().size() > 0) {
                // Only the first returned video is queued, and the rest of the results are
                // dropped.
                addToQueue(popularFeedResp.getFeedItems().get(0));
            }
        } else {
            Log.d("failure", "failed");
        }
    }

    private void addToQueue(FeedItem feedItem) {
        // QUEUE_PLAY_NOW asks the queue to play this item at once; the outcome comes back through
        // the callback below.
        feedDb.addToQueue(feedItem, FeedDb.QUEUE_PLAY_NOW, new AddToPlaylistCallback());
    }

    class AddToPlaylistCallback implements FeedDb.CallbackAddToPlaylist {

        /**
         * A video that is already in the queue still opens the floating player, so sharing it
         * again still brings up playback.
         */
        @Override
        public void onDuplicateSongError() {
            ChatHeadService.startService(FloatingPopupActivity.this);
        }

        @Override
        public void onSuccess() {
            ChatHeadService.startService(FloatingPopupActivity.this);
        }
    }


}

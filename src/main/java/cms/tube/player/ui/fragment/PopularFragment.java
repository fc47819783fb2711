/*
 * Shows a feed of FeedItems in a RecyclerView and passes each user action to a
 * PopularFeedPresenter, which drives the screen back through the PopularFeedContract.View methods:
 * loadData, the progress, retry and empty states, toasts and the playlist dialogs. Tapping an item
 * first tries an interstitial ad; the item is kept in the static FEED_ITEM so the ad close
 * listeners can start playback through onClickPlayNow. When Cms_Const.is_Ads_Active is set,
 * onCreateView also loads a banner, falling back to a Google banner and then to a StartApp banner.
 * The presenter exists only between onActivityCreated and onDetach, so most callbacks check it for
 * null first.
 */
package cms.tube.player.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.ads.Cms_Const;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.adapter.PopularFeedAdapter;
import cms.tube.player.ui.contract.PopularFeedContract;
import cms.tube.player.ui.presenter.PopularFeedPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class PopularFragment extends BaseFragment implements PopularFeedContract.View, PopularFeedAdapter.Callback {

    public static final String TAG = PopularFragment.class.getName();
    /**
     * Index preselected in the playlist chooser, and the starting value of
     * selectedPlaylistItemIndex.
     */
    private static final int DEFAULT_PLAYLIST_INDEX = 0;
    private PopularFeedAdapter adapter;
    private ProgressBar progressBar1;
    private Button retryButton1;
    private TextView noItemsFoundTextView1;
    private PopularFeedContract.Presenter presenter;
    /**
     * Last index picked in the playlist chooser; onSelection writes it and then uses it to look up
     * the playlist.
     */
    private int selectedPlaylistItemIndex = DEFAULT_PLAYLIST_INDEX;
    private AdView adView;
    private Banner startAppBanner;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    /**
     * Item from the latest onClickItem, read by both interstitial close listeners. Being static,
     * it is shared by every instance of this fragment.
     */
    private static FeedItem FEED_ITEM;
    /**
     * Assigned only in the banner error callback, to the same banner_container1 that holds the
     * first banner.
     */
    private LinearLayout mAdView;

    public static PopularFragment newInstance() {
        return new PopularFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        final View view = inflater.inflate(R.layout.fragment_popular_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        // Glide request manager bound to this fragment's lifecycle, handed to the adapter.
        RequestManager requestManager = Glide.with(this);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        retryButton1 = (Button) view.findViewById(R.id.retryButton1);
        noItemsFoundTextView1 = (TextView) view.findViewById(R.id.noItemFoundTextView1);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with an empty list; items arrive later through loadData.
        adapter = new PopularFeedAdapter(getActivity(), new ArrayList<FeedItem>(), this, requestManager);
        recyclerView.setAdapter(adapter);

        retryButton1.setOnClickListener(new RetryClickListener());

        // Created even when ads are inactive, so onClickItem and onDestroyView have an object to
        // use; it is only loaded when ads are active.
        interstitialAd = new InterstitialAd(getActivity(), Cms_Const.FB_INTRESTITIAL_AD_PUB_ID_1);
        if (Cms_Const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The presenter is null if the fragment was detached while the ad was on
                        // screen, and then nothing plays.
                        if (presenter != null) {
                            presenter.onClickPlayNow(FEED_ITEM);
                        }
                        // Loads a fresh ad so a later tap can show one again.
                        interstitialAd.loadAd();
                    }
                });
            } catch (Exception e) {

            }
        }


        // Also created unconditionally; when ads are inactive it is never loaded, so onClickItem
        // skips it and plays the item directly.
        adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        if (Cms_Const.is_Ads_Active) {
            try {
                adMobInterstitialAd.setAdUnitId(Cms_Const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
                adMobInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (presenter != null) {
                            presenter.onClickPlayNow(FEED_ITEM);
                        }
                        // Requests the next ad after each close, as the other interstitial does.
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }
                });

                // First load; later loads come only from onAdClosed.
                requestNewInterstitial();

            } catch (Exception e) {
                Log.d("ERROR", e.toString());
            }


        }


        // Looked up whether or not ads are active; the banner callbacks show or hide it as the
        // last fallback.
        startAppBanner = (Banner) view.findViewById(R.id.startAppBanner);

        if (Cms_Const.is_Ads_Active) {

            // Banner of 50 dp height placed into banner_container1.
            adView = new AdView(getActivity(), Cms_Const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container1);

            adContainer.addView(adView);

            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On error a Google banner is built and added to the same container.
                    mAdView = (LinearLayout) view.findViewById(R.id.banner_container1);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(Cms_Const.AD_MOB_BANNER_AD_PUB_ID);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                    // Checked right after loadAd: while the request is in flight the banner is
                    // added and StartApp is hidden; otherwise the StartApp banner is shown
                    // instead.
                    if (adView.isLoading()) {
                        mAdView.addView(adView);
                        startAppBanner.hideBanner();
                    } else {
                        startAppBanner.showBanner();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A loaded first banner hides the StartApp fallback.
                    startAppBanner.hideBanner();

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Request an ad
            adView.loadAd();
        }

        return view;
    }

    /**
     * Builds a request that carries a test-device entry and loads it into adMobInterstitialAd.
     * Called once at setup and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        adMobInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView because it takes the activity; until then
        // presenter is null and the guarded callbacks do nothing.
        presenter = new PopularFeedPresenter(getActivity(), this);
        presenter.onStart();
    }

    @Override
    public void onDestroyView() {
        // The ads made for this view are released with it; onCreateView makes new ones.
        if (adView != null) {
            adView.destroy();
        }
        // interstitialAd is not null-checked because onCreateView always creates it.
        interstitialAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field after onDestroy makes the null checks in the listeners and dialogs
        // skip the work once detached.
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void loadData(List<FeedItem> data) {
        // Before onCreateView the adapter is null and the data is dropped.
        if (adapter != null) {
            adapter.addItems(data);
        }
    }

    @Override
    public void showProgressView() {
        // Each of the four state methods sets all three views, so only the last call decides which
        // one, if any, is visible.
        progressBar1.setVisibility(View.VISIBLE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingViews() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void showNoItemsFoundView() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetryView() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.VISIBLE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPlaylistChooserDialog(final FeedItem feedItem, final List<PlaylistItem> playlistItemList) {
        // With no playlists there is nothing to choose, so the create dialog opens directly.
        if (playlistItemList.size() == 0) {
            showDialogNewPlaylist(feedItem);
        } else {
            // Names are copied in list order, so the dialog's index maps straight back into
            // playlistItemList.
            CharSequence[] playlistNameArray = new CharSequence[playlistItemList.size()];
            int i = 0;
            for (PlaylistItem playlistItem : playlistItemList) {
                playlistNameArray[i] = playlistItem.getName();
                i++;
            }
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_title_add_to_playlist)
                    .items(playlistNameArray)
                    .itemsCallbackSingleChoice(DEFAULT_PLAYLIST_INDEX, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The return value tells the dialog whether the choice is accepted;
                            // once detached it is refused.
                            if (presenter == null) {
                                return false;
                            }

                            // For example, picking the third name gives which = 2, and
                            // playlistItemList.get(2) is added to.
                            selectedPlaylistItemIndex = which;
                            presenter.onClickAddToSelectedPlaylist(feedItem, playlistItemList.get(selectedPlaylistItemIndex));
                            return true;
                        }
                    })
                    .positiveText(R.string.dialog_button_add)
                    .negativeText(R.string.dialog_button_cancel)
                    .neutralText(R.string.dialog_buton_create)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (presenter != null) {
                                showDialogNewPlaylist(feedItem);
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void startPopupVideoPlayer() {
        // Starts ChatHeadService with the hosting activity.
        ChatHeadService.startService(getActivity());
    }

    /**
     * Asks for a name and passes it with the item to onClickAddToNewPlaylist.
     */
    private void showDialogNewPlaylist(final FeedItem feedItem) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.dialog_title_new_playlist));
        View view = View.inflate(getActivity(), R.layout.dialog_single_input, null);
        final EditText nameEditText = (EditText) view.findViewById(R.id.nameEditText);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_button_create), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    // Trimmed before the check, so a name of only spaces counts as empty, shows
                    // the toast and creates nothing.
                    String name = nameEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showToast(getString(R.string.toast_error_empty_playlist_name));
                        return;
                    }
                    presenter.onClickAddToNewPlaylist(feedItem, name);
                }
            }
        });
        // The listener does nothing; the dialog simply closes.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_button_cancel), new CancelClickListener());
        alertDialog.setView(view);
        alertDialog.show();
    }

    @Override
    public void onClickItem(FeedItem feedItem, int position) {
        // Stored before any ad is shown, so the close listener plays this item.
        FEED_ITEM = feedItem;
        // Ads are tried in order: the com.facebook.ads interstitial, then the Google one, and only
        // if neither is loaded does the item play at once. When an ad shows, playback waits until
        // it is closed.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            if (adMobInterstitialAd.isLoaded()) {
                adMobInterstitialAd.show();
            } else if (presenter != null) {
                presenter.onClickPlayNow(feedItem);
            }
        }

    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, FeedItem feedItem, int position) {
        // Stays false when the presenter is null or the menu id is none of the five below, so the
        // menu event is reported as unhandled.
        boolean eventHandled = false;
        if (presenter != null) {
            switch (menuItem.getItemId()) {
                case R.id.addToQueue:
                    eventHandled = true;
                    presenter.onClickAddToQueue(feedItem);
                    break;
                case R.id.playNext:
                    eventHandled = true;
                    presenter.onClickPlayNext(feedItem);
                    break;
                case R.id.playNow:
                    eventHandled = true;
                    presenter.onClickPlayNow(feedItem);
                    break;
                case R.id.addToFavorite:
                    eventHandled = true;
                    presenter.onClickAddToFavorite(feedItem);
                    break;
                case R.id.addToPlayList:
                    eventHandled = true;
                    presenter.onClickAddToPlayList(feedItem);
                    break;
            }
        }
        return eventHandled;
    }


    /**
     * Asks the presenter to reload after a failure; nothing happens once detached.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (presenter != null) {
                presenter.onClickRetryView();
            }
        }
    }

    /**
     * Used for the cancel button of the new-playlist dialog; it does nothing beyond the dialog
     * closing.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    public interface OnListFragmentInteractionListener {
    }

}

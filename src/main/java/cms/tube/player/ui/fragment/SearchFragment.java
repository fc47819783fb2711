/*
 * Shows search results for a keyword as a list and sends taps and item menus to a SearchPresenter,
 * which pushes results and loading states back through the SearchContract.View methods. The
 * keyword travels in the argument bundle from newInstance, is read in onCreate, and reaches the
 * presenter built in onActivityCreated. When ads are active, onCreateView sets up two
 * interstitials and a banner. Tapping an item stores it in the static FEED_ITEM and shows
 * whichever interstitial is loaded; that ad's close listener then asks the presenter to play the
 * stored item. Playlist dialogs let the user add an item to an existing or a new playlist through
 * the presenter.
 */
package cms.tube.player.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import cms.tube.player.ui.contract.SearchContract;
import cms.tube.player.ui.presenter.SearchPresenter;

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

public class SearchFragment extends Fragment implements PopularFeedAdapter.Callback, SearchContract.View {

    /**
     * Key under which newInstance stores the keyword and onCreate reads it back.
     */
    private static final String ARG_SEARCH_KEYWORD = "arg_search_keyword";

    private PopularFeedAdapter adapter;
    private SearchPresenter presenter;

    private ProgressBar progressBar1;
    private Button retryButton1;
    private TextView noItemsFoundTextView1;
    /**
     * Keyword taken from the arguments in onCreate and handed to the SearchPresenter constructor;
     * it stays null if there were no arguments.
     */
    private String query;

    /**
     * The keyword goes into the arguments rather than a constructor parameter, so it survives when
     * the framework recreates the fragment through the empty constructor.
     */
    public static SearchFragment newInstance(String keyword) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            query = getArguments().getString(ARG_SEARCH_KEYWORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search, container, false);

        final Context context = view.getContext();
        // The Glide manager is bound to this fragment's lifecycle and given to the adapter for
        // loading thumbnails.
        RequestManager glideRequestManager = Glide.with(this);

        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        retryButton1 = (Button) view.findViewById(R.id.retryButton1);
        noItemsFoundTextView1 = (TextView) view.findViewById(R.id.noItemFoundTextView1);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty and grows through loadData; passing this as the callback routes
        // item taps to onClickItem and menu picks to onClickFeedMenu.
        adapter = new PopularFeedAdapter(getActivity(),
                new ArrayList<FeedItem>(), this, glideRequestManager);
        recyclerView.setAdapter(adapter);

        // The presenter is null before onActivityCreated and after onDetach, so a retry tap
        // outside that window does nothing.
        retryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onClickRetryView();
                }
            }
        });

        //Interestial
        interstitialAd = new InterstitialAd(getActivity(), Cms_Const.FB_INTRESTITIAL_AD_PUB_ID_1);
        // The interstitial object is created whether or not ads are active, because onDestroyView
        // and onClickItem use it; only loading and the listener depend on the flag.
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
                        // Dismissing the ad plays the item saved by onClickItem and then loads
                        // another ad, so a later tap can show one again.
                        if (presenter != null) {
                            presenter.onClickPlayNow(FEED_ITEM);
                        }
                        interstitialAd.loadAd();
                    }
                });
            } catch (Exception e) {

            }
        }

        // Created unconditionally because onClickItem calls isLoaded on it; with ads inactive no
        // unit id is set and nothing is requested, so isLoaded stays false and taps fall through
        // to direct play.
        adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        if (Cms_Const.is_Ads_Active) {
            try {
                adMobInterstitialAd.setAdUnitId(Cms_Const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
                adMobInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Closing this ad plays the saved item, the same as dismissing the other
                        // interstitial, then requests a fresh ad through requestNewInterstitial.
                        if (presenter != null) {
                            presenter.onClickPlayNow(FEED_ITEM);
                        }
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }
                });

                // First load; later loads happen only after each close.
                requestNewInterstitial();
            } catch (Exception e) {
                Log.d("ERROR", e.toString());

            }
        }

        // The third-party banner is the fallback: the first banner loading hides it, and its error
        // path either hides or shows it depending on the second banner.
        startAppBanner = (Banner) view.findViewById(R.id.startAppBanner4);
        if (Cms_Const.is_Ads_Active) {
            adView = new AdView(getActivity(), Cms_Const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container4);

            adContainer.addView(adView);

            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // When the first banner fails, a second banner is built in code and requested
                    // into the same container.
                    mAdView = (LinearLayout) view.findViewById(R.id.banner_container4);
                    com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(getActivity());
                    adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView1.setAdUnitId(Cms_Const.AD_MOB_BANNER_AD_PUB_ID);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView1.loadAd(adRequest);
                    // isLoading is read right after loadAd, so it tells whether a request is in
                    // flight, not whether an ad arrived; in flight adds the view and hides the
                    // fallback, otherwise the fallback is shown.
                    if (adView1.isLoading()) {
                        mAdView.addView(adView1);
                        startAppBanner.hideBanner();
                    } else {
                        startAppBanner.showBanner();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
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
     * Builds a request carrying the test-device marker and loads it into the second interstitial;
     * called once at setup and after every close.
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
        // Built here, after onCreate has read the keyword, so the presenter starts with the query;
        // onStart begins the first load.
        presenter = new SearchPresenter(getActivity(), this, query);
        presenter.onStart();
    }

    /**
     * Clearing the adapter first keeps new results from being appended after the old ones; if the
     * presenter does not exist yet, the call is ignored and the list is left alone.
     */
    public void onSubmitSearchQuery(String query) {
        if (presenter != null) {
            adapter.clearItems();
            presenter.onSubmitSearchQuery(query);
        }
    }

    @Override
    public void onDestroyView() {
        // The ads made for this view are released with it; onCreateView makes new ones.
        if (adView != null) {
            adView.destroy();
        }
        // No null check is needed: onCreateView always assigns interstitialAd before this can run.
        interstitialAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the presenter makes every callback guarded by a presenter check a no-op after
        // detach.
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void loadData(List<FeedItem> data) {
        if (adapter != null) {
            adapter.addItems(data);
        }
    }

    /**
     * The four state methods each set all three widgets, so at most one of the progress bar, retry
     * button and empty text is visible at a time.
     */
    @Override
    public void showProgressView() {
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

    /**
     * Entry preselected when the playlist chooser opens.
     */
    private static final int DEFAULT_PLAYLIST_INDEX = 0;
    private int selectedPlaylistItemIndex = DEFAULT_PLAYLIST_INDEX;

    private AdView adView;
    private LinearLayout mAdView;
    private Banner startAppBanner;

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;

    @Override
    public void showPlaylistChooserDialog(final FeedItem feedItem, final List<PlaylistItem> playlistItemList) {
        // With no playlists there is nothing to choose, so the user goes straight to naming a new
        // one.
        if (playlistItemList.size() == 0) {
            showDialogNewPlaylist(feedItem);
        } else {
            // Names are filled in list order, so the dialog's index maps straight back to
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
                        public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                            boolean isAddToPlaylistSuccessful = false;
                            if (presenter != null) {
                                selectedPlaylistItemIndex = which;
                                PlaylistItem playlistItem = playlistItemList.get(selectedPlaylistItemIndex);
                                presenter.onClickAddToSelectedPlaylist(feedItem, playlistItem);
                                isAddToPlaylistSuccessful = true;
                            }
                            return isAddToPlaylistSuccessful;
                        }
                    })
                    .positiveText(R.string.dialog_button_add)
                    .negativeText(R.string.dialog_button_cancel)
                    .neutralText(R.string.dialog_buton_create)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            if (presenter != null) {
                                // The neutral button lets the user make a new playlist even when
                                // some already exist.
                                showDialogNewPlaylist(feedItem);
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void startPopupVideoPlayer() {
        ChatHeadService.startService(getActivity());
    }

    /**
     * Asks for a playlist name and passes it with the item to the presenter; Cancel just closes
     * the dialog.
     */
    private void showDialogNewPlaylist(final FeedItem feedItem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(getString(R.string.dialog_title_new_playlist));
        View dialogView = View.inflate(getActivity(), R.layout.dialog_single_input, null);
        final EditText nameEditText = (EditText) dialogView.findViewById(R.id.nameEditText);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_button_create), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    // The text is trimmed, so a name of only spaces counts as empty and shows the
                    // error toast instead of creating a playlist.
                    String playlistName = nameEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(playlistName)) {
                        showToast(getString(R.string.toast_error_empty_playlist_name));
                    } else {
                        presenter.onClickAddToNewPlaylist(feedItem, playlistName);
                    }
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Holds the most recently tapped item so the close listener of either interstitial can play
     * it. It is static, so every instance shares it and a later tap overwrites it.
     */
    private static FeedItem FEED_ITEM;

    @Override
    public void onClickItem(final FeedItem feedItem, int position) {

        // Saved before any ad is shown, so the close listeners can play it after the user leaves
        // the ad.
        FEED_ITEM = feedItem;

        // Tried in order: the first interstitial if loaded, else the second, else the item plays
        // right away. With ads inactive neither is loaded, so play is immediate.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else if (adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.show();
        } else if (presenter != null) {
            presenter.onClickPlayNow(feedItem);
        }
    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, FeedItem feedItem, int position) {
        boolean menuClickHandled = false;
        if (presenter != null) {
            switch (menuItem.getItemId()) {

                case R.id.addToFavorite:
                    presenter.onClickAddToFavorite(feedItem);
                    menuClickHandled = true;
                    break;

                case R.id.addToPlayList:
                    presenter.onClickAddToPlayList(feedItem);
                    menuClickHandled = true;
                    break;

                case R.id.addToQueue:
                    presenter.onClickAddToQueue(feedItem);
                    menuClickHandled = true;
                    break;

                case R.id.playNext:
                    presenter.onClickPlayNext(feedItem);
                    menuClickHandled = true;
                    break;

                case R.id.playNow:
                    presenter.onClickPlayNow(feedItem);
                    menuClickHandled = true;
                    break;
            }
        }
        return menuClickHandled;
    }

    /**
     * Declares no methods and is not used by the code above.
     */
    public interface OnFragmentInteractionListener {
    }
}

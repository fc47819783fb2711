/*
 * Shows the account screen: a RecyclerView of MyAccountItem rows fed by a MyAccountPresenter, plus
 * banner and interstitial ads. The presenter is created in onActivityCreated, started in onStart,
 * and released and nulled in onDetach. In between it pushes rows through loadData and switches the
 * progress, retry and empty views through the show and hide methods. Row taps and row menu picks
 * arrive through the adapter callback and become presenter calls or activity launches. Adding a
 * video to a playlist goes through a chooser dialog or a new-playlist dialog, and both end in
 * presenter calls.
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
import cms.tube.player.model.MyAccountItem;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.activity.FavListActivity;
import cms.tube.player.ui.activity.PlayingQueueActivity;
import cms.tube.player.ui.activity.PlaylistActivity;
import cms.tube.player.ui.adapter.MyAccountAdapter;
import cms.tube.player.ui.contract.MyAccountContract;
import cms.tube.player.ui.presenter.MyAccountPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link MyAccountFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyAccountFragment extends Fragment implements MyAccountContract.View, MyAccountAdapter.Callback {

    //
    // Static Fields
    //

    public static final String TAG = MyAccountFragment.class.getName();

    /**
     * Index preselected in the playlist chooser dialog and the starting value of
     * selectedPlaylistItemIndex; 0 is the first playlist in the list.
     */
    private static final int DEFAULT_PLAYLIST_INDEX = 0;

    //
    // Fields
    //

    private MyAccountAdapter adapter;

    /**
     * Set in onActivityCreated and cleared in onDetach, so it is null outside that span; the
     * adapter callbacks and the dialog buttons that use it test it first.
     */
    private MyAccountContract.Presenter presenter;

    /**
     * Last row picked in the playlist chooser; only the dialog's selection callback writes it, and
     * it reads it back at once to pick the PlaylistItem.
     */
    private int selectedPlaylistItemIndex = DEFAULT_PLAYLIST_INDEX;

    /**
     * Loading, retry and empty-state views; each show or hide method sets all three, leaving at
     * most one of them visible.
     */
    private ProgressBar progressBar1;
    private Button retryButton1;
    private TextView noItemsFoundTextView1;
    /**
     * Last-resort banner: hidden when a Facebook or AdMob banner takes its place, shown when
     * neither does.
     */
    private Banner startAppBanner;
    /**
     * Created on every onCreateView but given a unit ID, listener and request only when ads are
     * active.
     */
    private InterstitialAd adMobInterstitialAd;

    /**
     * Facebook banner of the current view, released in onDestroyView.
     */
    private AdView adView;
    /**
     * Container the AdMob fallback banner goes into, looked up when the Facebook banner reports an
     * error.
     */
    private LinearLayout mAdView;

    //
    // Constructors
    //

    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after
     * process death or a configuration change.
     */
    public MyAccountFragment() {
        // Required empty public constructor
    }

    //
    // Overridden Methods
    //

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);

        Context context = view.getContext();

        //
        // Load Views
        //

        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

        retryButton1 = (Button) view.findViewById(R.id.retryButton1);

        noItemsFoundTextView1 = (TextView) view.findViewById(R.id.noItemFoundTextView1);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter starts with an empty list and gets its rows later through loadData;
        // Glide.with(this) ties image loading to this fragment's lifecycle.
        adapter = new MyAccountAdapter(getActivity(), new ArrayList<MyAccountItem>(), this,
                Glide.with(this));

        recyclerView.setAdapter(adapter);

        // The view exists before onActivityCreated creates the presenter and after onDetach clears
        // it, so a tap in either window is ignored.
        retryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onClickRetryView();
                }
            }
        });


        // Built even when ads are off, so onClickItem can call isLoaded on it without a null
        // check.
        adMobInterstitialAd = new InterstitialAd(getActivity());

        if (Cms_Const.is_Ads_Active) {
            // Any exception while setting up the interstitial is logged and swallowed so the
            // screen still opens.
            try {
                //
                // Set the ad unit ID and set the ad listener for the interstitial ad.
                //
                adMobInterstitialAd.setAdUnitId(Cms_Const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
                adMobInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad finishes the action that showed it: the play queue opens
                        // with a fade, and a fresh ad is requested for the next queue tap.
                        startActivity(PlayingQueueActivity.getNewActivityIntent(getActivity()));
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        requestNewInterstitial();

                    }
                });
                requestNewInterstitial();
            } catch (Exception ex) {
                Log.d("ERROR", ex.toString());
            }
        }


        startAppBanner = (Banner) view.findViewById(R.id.startAppBanner3);
        if (Cms_Const.is_Ads_Active) {
            // Banner chain: the Facebook banner is tried first; on its error an AdMob banner is
            // built in the same container, and the StartApp banner is shown only if that one is
            // not loading.
            adView = new AdView(getActivity(), Cms_Const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container3);
            adContainer.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    mAdView = (LinearLayout) view.findViewById(R.id.banner_container3);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(Cms_Const.AD_MOB_BANNER_AD_PUB_ID);
                    AdRequest adRequestBanner = new AdRequest.Builder().build();
                    adView.loadAd(adRequestBanner);
                    // The AdMob banner is added only while its load is in flight; otherwise the
                    // StartApp banner is shown instead.
                    if (adView.isLoading()) {
                        mAdView.addView(adView);
                        startAppBanner.hideBanner();
                    } else {
                        startAppBanner.showBanner();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A filled Facebook banner hides the StartApp banner.
                    startAppBanner.hideBanner();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        }

        return view;
    }

    //make request of the AdMob interstitial ad
    private void requestNewInterstitial() {
        // A new request is built on each call; it runs once at setup and again after every close,
        // so an ad can be ready for the next queue tap.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        adMobInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each attach gets its own presenter; the view passed in is this fragment through
        // MyAccountContract.View.
        presenter = new MyAccountPresenter(getActivity(), this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Relies on onActivityCreated having set presenter, which happens before onStart in the
        // fragment lifecycle.
        presenter.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When a show/hide transaction makes the fragment visible again, the list is reloaded.
        if (!hidden) {
            refreshUI();
        }
    }

    @Override
    public void onDestroyView() {
        // The ads made for this view are released with it; onCreateView makes new ones.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The presenter is released and then nulled, so callbacks that arrive later see null and
        // return without acting.
        presenter.onDestroy();

        presenter = null;
    }

    //
    // MyAccountContract.View Methods
    //

    @Override
    public void loadData(List<MyAccountItem> data) {
        //
        // Update adapter
        //

        if (adapter != null) {
            // Skipped when the view has not been built, since adapter is only set in onCreateView.
            adapter.addItems(data);
        }
    }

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

    //
    // Adapter.Callback Methods
    //

    @Override
    public void onClickItem(MyAccountItem myAccountItem, int position) {
        // Taps after onDetach do nothing.
        if (presenter == null) return;

        // A favorite or queued video row plays the video now; the title rows act only when their
        // show-more flag is set; any other type does nothing on tap.
        switch (myAccountItem.getType()) {

            case MyAccountItem.TYPE_FAVORITE:
                presenter.onClickPlayNow(myAccountItem.getFeedItem());
                break;
            case MyAccountItem.TYPE_PLAY_QUEUE:
                presenter.onClickPlayNow(myAccountItem.getFeedItem());
                break;
            case MyAccountItem.TYPE_TITLE_PLAYLIST:
                if (myAccountItem.isShowMore()) {
                    startActivity(PlaylistActivity.getNewActivityIntent(getActivity()));
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case MyAccountItem.TYPE_TITLE_FAVORITE:
                if (myAccountItem.isShowMore()) {
                    startActivity(FavListActivity.getNewActivityIntent(getActivity()));
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case MyAccountItem.TYPE_TITLE_QUEUE:
                if (myAccountItem.isShowMore()) {
                    // If an interstitial is ready it is shown and the queue opens from its
                    // onAdClosed; otherwise the queue opens right away.
                    if (adMobInterstitialAd.isLoaded()) {
                        adMobInterstitialAd.show();
                    } else {
                        startActivity(PlayingQueueActivity.getNewActivityIntent(getActivity()));
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, MyAccountItem myAccountItem, int position) {
        // Returning false when detached leaves the menu event unhandled.
        if (presenter == null) return false;

        boolean isHandled = false;

        // Queue rows offer play now, play next, add to playlist, add to favorites and delete;
        // favorite rows replace add to favorites with add to queue; playlist rows act on the
        // playlist id or item.
        switch (myAccountItem.getType()) {

            case MyAccountItem.TYPE_PLAY_QUEUE:
                switch (menuItem.getItemId()) {
                    case R.id.playNow:
                        presenter.onClickPlayNow(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.playNext:
                        presenter.onClickPlayNext(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.addToPlayList:
                        presenter.onClickAddToPlayList(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.addToFavorite:
                        presenter.onClickAddToFavorite(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.delete:
                        // Delete removes the row from the adapter's list and notifies it before
                        // calling the presenter, so the row vanishes at once; position must still
                        // equal the row's index in getValues.
                        adapter.getValues().remove(position);
                        adapter.notifyItemRemoved(position);
                        presenter.onClickDeleteFromQueue(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                }
                break;
            case MyAccountItem.TYPE_FAVORITE:
                switch (menuItem.getItemId()) {
                    case R.id.playNow:
                        presenter.onClickPlayNow(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.addToPlayList:
                        presenter.onClickAddToPlayList(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.playNext:
                        presenter.onClickPlayNext(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.addToQueue:
                        presenter.onClickAddToQueue(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                    case R.id.delete:
                        adapter.getValues().remove(position);
                        adapter.notifyItemRemoved(position);
                        presenter.onClickDeleteFromFavorite(myAccountItem.getFeedItem());
                        isHandled = true;
                        break;
                }
                break;
            case MyAccountItem.TYPE_PLAYLIST:
                switch (menuItem.getItemId()) {
                    case R.id.playAll:
                        presenter.onClickPlayAllFromPlaylist(myAccountItem.getPlaylistItem().getId());
                        isHandled = true;
                        break;
                    case R.id.addAllToQueue:
                        presenter.onClickAddAllToQueue(myAccountItem.getPlaylistItem().getId());
                        isHandled = true;
                        break;
                    case R.id.delete:
                        adapter.getValues().remove(position);
                        adapter.notifyItemRemoved(position);
                        presenter.onClickDeletePlaylist(myAccountItem.getPlaylistItem());
                        isHandled = true;
                        break;
                }
                break;
        }

        // True only when the menu id matched a case for the row's type; any other id or type
        // returns false.
        return isHandled;
    }

    @Override
    public void showPlaylistChooserDialog(final FeedItem feedItem,
                                          final List<PlaylistItem> playlistItemList) {

        // With no playlists the chooser is skipped and the new-playlist dialog opens for the video
        // directly.
        if (playlistItemList.size() == 0) {
            showDialogNewPlaylist(feedItem);
        } else {
            // Names are copied in list order, so a chosen index maps back to the same
            // PlaylistItem.
            CharSequence[] playlistNameArray = new CharSequence[playlistItemList.size()];

            int i = 0;
            for (PlaylistItem playlistItem : playlistItemList) {
                playlistNameArray[i] = playlistItem.getName();
                i++;
            }

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_title_add_to_playlist)
                    .items(playlistNameArray)
                    .itemsCallbackSingleChoice(DEFAULT_PLAYLIST_INDEX,
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog,
                                                           View view,
                                                           int which,
                                                           CharSequence text) {
                                    if (presenter == null) return false;

                                    // The pick is stored and used to index playlistItemList: which
                                    // = 2 adds the video to the third playlist.
                                    selectedPlaylistItemIndex = which;

                                    presenter.onClickAddToSelectedPlaylist(
                                            feedItem,
                                            playlistItemList.get(selectedPlaylistItemIndex)
                                    );

                                    return true;
                                }
                            })
                    .positiveText(R.string.dialog_button_add)
                    .negativeText(R.string.dialog_button_cancel)
                    .neutralText(R.string.dialog_buton_create)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            // The create button opens the new-playlist dialog for the same video.
                            if (presenter != null) {
                                showDialogNewPlaylist(feedItem);
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void refreshUI() {
        // A refresh goes through the same presenter path as the retry button.
        presenter.onClickRetryView();

    }

    @Override
    public void startPopupVideoPlayer() {
        // Starts ChatHeadService with the hosting activity as its context.
        ChatHeadService.startService(getActivity());
    }

    public interface OnFragmentInteractionListener {
    }

    //
    // Private Methods
    //

    private void showDialogNewPlaylist(final FeedItem feedItem) {
        // The name typed is trimmed before use, so surrounding spaces never reach the presenter.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.dialog_title_new_playlist));

        View view = View.inflate(getActivity(), R.layout.dialog_single_input,null);

        final EditText nameEditText = (EditText) view.findViewById(R.id.nameEditText);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.dialog_button_create),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (presenter == null) return;

                final String name = nameEditText.getText().toString().trim();

                // Input of only spaces trims to empty: the error toast is shown and no playlist is
                // created, while the button still closes the dialog.
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.toast_error_empty_playlist_name));
                } else {
                    presenter.onClickAddToNewPlaylist(feedItem, name);
                }
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog.
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.setView(view);
        alertDialog.show();
    }
}

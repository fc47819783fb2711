/*
 * Shows video categories in a two-column grid filled by a CategoryPresenter, and reports a tapped
 * category to the host activity through OnListFragmentInteractionListener. When
 * Cms_Const.is_Ads_Active is set, onCreateView loads both a Facebook interstitial and an AdMob
 * interstitial. On a tap, if an AdMob ad is loaded it is shown, and the category is reported only
 * after that ad closes; otherwise the category is reported at once. The tapped category waits in
 * selectedCategoryItem between the tap and the close. The presenter switches the progress, retry
 * and empty views through the View methods.
 */
package cms.tube.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.ads.Cms_Const;
import cms.tube.player.model.youtube.category.CategoryItem;
import cms.tube.player.ui.adapter.CategoryAdapter;
import cms.tube.player.ui.contract.CategoryContract;
import cms.tube.player.ui.presenter.CategoryPresenter;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class CategoryFragment extends Fragment implements CategoryContract.View, CategoryAdapter.Callback {
    public static final String TAG = CategoryFragment.class.getName();

    /**
     * Set in onAttach only when the host implements the listener, and cleared in onDetach; while
     * it is null, taps are not reported.
     */
    private OnListFragmentInteractionListener mListener;
    private CategoryAdapter adapter;
    private CategoryContract.Presenter presenter;

    private ProgressBar progressBar1;
    private Button retryButton1;
    private TextView noItemsFoundTextView1;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    private InterstitialAd interstitialAd;
    /**
     * Category from the latest tap, read by onAdClosed.
     */
    private CategoryItem selectedCategoryItem;

    public CategoryFragment() {
    }

    @SuppressWarnings("unused")
    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves mListener null instead of causing a
        // ClassCastException.
        if (context instanceof OnListFragmentInteractionListener) {
            this.mListener = (OnListFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        Context context = view.getContext();


        //----------------- Layout Init -------------//
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        retryButton1 = (Button) view.findViewById(R.id.retryButton1);
        noItemsFoundTextView1 = (TextView) view.findViewById(R.id.noItemFoundTextView1);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Lays the categories out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new CategoryAdapter(new ArrayList<CategoryItem>(), this, Glide.with(this));
        recyclerView.setAdapter(adapter);

        //----------------- Layout Listeners -------------//
        retryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onClickRetryView();
                }
            }
        });


        // Created even when ads are off, because onDestroyView calls destroy on it without any
        // check.
        interstitialAd = new InterstitialAd(getActivity(), Cms_Const.FB_BANNER_PUB_ID);
        if (Cms_Const.is_Ads_Active)
        {
            interstitialAd.loadAd();
            try
            {
                // Set the listener
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Reloads after each dismissal so that another ad is ready.
                        interstitialAd.loadAd();
                    }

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
                });
            } catch (Exception e) {

            }
        }



        // Created whatever the flag is, because onClickItem calls isLoaded on it; with ads off, no
        // load is requested, so isLoaded is false and taps report directly.
        adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());

        if (Cms_Const.is_Ads_Active) {
            // set the ad unit ID

            try {
                adMobInterstitialAd.setAdUnitId(Cms_Const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdClosed() {
                        // When an ad was shown, the activity learns of the tap only here, after
                        // the ad is dismissed.
                        if (null != mListener) {
                            mListener.onListFragmentInteraction(selectedCategoryItem);
                        }
                        // Requests the next ad right away, so a later tap can show one too.
                        requestNewInterstitial();
                    }
                };
                adMobInterstitialAd.setAdListener(adListener);

                requestNewInterstitial();
            } catch (Exception e) {
                // An error during setup is only logged; if no ad loads, isLoaded stays false and
                // taps are reported directly.
                Log.d("ERROR", e.toString());
            }
        }

        return view;
    }

    /**
     * Builds a new request and loads the next ad into adMobInterstitialAd.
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
        // Built after onCreateView, so the views it toggles already exist.
        presenter = new CategoryPresenter(getActivity(), this);
        presenter.onStart();
    }

    @Override
    public void onDestroyView() {
        // The ads made for this view are released with it; onCreateView makes new ones.
        interstitialAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both references makes later retry taps do nothing and lets go of the activity.
        presenter.onDestroy();
        mListener = null;
        presenter = null;
    }

    @Override
    public void loadData(List<CategoryItem> data) {
        if (adapter != null) {
            adapter.addItems(data);
        }
    }

    @Override
    public void showProgressView() {
        // Each state method sets all three views, so at most one of them is visible.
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

    //------------- Adapter Listeners ---------------//

    @Override
    public void onClickItem(CategoryItem categoryItem, int adapterPosition) {
        // Stored before the ad is shown, because onAdClosed reads selectedCategoryItem, not this
        // argument.
        selectedCategoryItem = categoryItem;
        // If the ad has not finished loading, or ads are off, the tap is reported straight away.
        if (adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.show();
        } else {
            if (null != mListener) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onListFragmentInteraction(categoryItem);
            }
        }

    }


    /**
     * Lets the hosting activity react to a category being selected.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives the tapped category, either at once or after the AdMob ad closes.
         */
        void onListFragmentInteraction(CategoryItem item);
    }
}

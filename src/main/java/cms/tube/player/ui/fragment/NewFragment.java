/*
 * Shows a screen with two nested genre list fragments and an ad banner. onCreateView inflates the
 * layout and puts a GenresListFragmentTest and a GenresListFragment into its two containers. Both
 * go through the child fragment manager and both get the shouldYouCreateAChildFragment flag set to
 * false. It then sets up a banner chain: a Facebook banner first, an AdMob banner on its error,
 * and the StartApp banner as the last resort. onDestroyView releases the Facebook banner.
 */
package cms.tube.player.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cms.tube.player.R;
import cms.tube.player.ads.Cms_Const;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Use the {@link NewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewFragment extends Fragment {

    //
    // Static Fields
    //

    public static final String TAG = NewFragment.class.getName();

    //
    // Constructors
    //

    public static NewFragment newInstance() {
        return new NewFragment();
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public NewFragment() {
        // Required empty public constructor
    }


    /**
     * StartApp banner, shown only when neither the Facebook nor the AdMob banner takes its place.
     */
    private Banner startAppBanner;
    /**
     * Facebook banner of the current view, released in onDestroyView.
     */
    private AdView adView;
    /**
     * Container the AdMob fallback banner goes into, looked up on a Facebook banner error.
     */
    private LinearLayout mAdView;

    //
    // Overridden Methods
    //

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_new, container, false);


        // Two genre list fragments are placed into this layout's two containers, each in its own
        // committed transaction. They are this fragment's children, and a recreated view replaces
        // the ones restored into its containers.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new GenresListFragmentTest();
        Bundle args = new Bundle();
        // The child reads this flag from its arguments, which must be set before the transaction
        // adds it.
        args.putBoolean("shouldYouCreateAChildFragment", false);
        fragment.setArguments(args);
        // replace removes any fragment already in the container, so each container holds one
        // child.
        ft.replace(R.id.frag_container, fragment);
        ft.commit();


        FragmentManager fm1 = getChildFragmentManager();
        FragmentTransaction ft1 = fm1.beginTransaction();
        Fragment fragment1 = new GenresListFragment();
        Bundle args1 = new Bundle();
        args1.putBoolean("shouldYouCreateAChildFragment", false);
        fragment1.setArguments(args1);
        ft1.replace(R.id.frag_container1, fragment1);
        ft1.commit();

        startAppBanner = (Banner) view.findViewById(R.id.startAppBanner2);
        // Ads are built only when active; otherwise adView stays null and onDestroyView skips it.
        if (Cms_Const.is_Ads_Active) {
            adView = new AdView(getActivity(), Cms_Const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container2);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    mAdView = (LinearLayout) view.findViewById(R.id.banner_container2);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(Cms_Const.AD_MOB_BANNER_AD_PUB_ID);
                    AdRequest adRequestBanner = new AdRequest.Builder().build();
                    adView.loadAd(adRequestBanner);
                    // The AdMob banner is added only while its load is in flight; otherwise the
                    // StartApp banner is shown.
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

    @Override
    public void onDestroyView() {
        // The ads made for this view are released with it; onCreateView makes new ones.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

}

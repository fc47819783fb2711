package cms.tube.player.ads;

/**
 * Ad switch and ad unit ids. The ids are placeholders; the SDKs here are the stand-ins in stubs/,
 * which never fill.
 */
public class Cms_Const {
    public static final boolean is_Ads_Active = true;
    public static final String FB_BANNER_PUB_ID = "YOUR_FB_BANNER_PUB_ID";
    public static final String FB_INTRESTITIAL_AD_PUB_ID_1 = "YOUR_FB_INTERSTITIAL_PUB_ID";
    public static final String AD_MOB_BANNER_AD_PUB_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String AD_MOB_INTRESTITIAL_AD_PUB_ID_1 = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
}

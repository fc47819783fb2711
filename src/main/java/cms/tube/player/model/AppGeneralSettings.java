/*
 * Holds the app's general playback and display preferences as a mutable bean whose fields map to
 * fixed JSON keys through Gson's SerializedName. Saved data therefore depends on the key strings
 * staying stable, not on the Java field names. Defaults come from the field initializers, so a
 * fresh instance, or a JSON document that leaves out a key, keeps them.
 */
package cms.tube.player.model;

import com.google.gson.annotations.SerializedName;

public class AppGeneralSettings {
    /**
     * Sentinel meaning no playback quality has been recorded yet; it is also the starting value of
     * playbackQuality.
     */
    public static final int INVALID_PLAYBACK_QUALITY = -1;

    @SerializedName("auto_play")
    private boolean autoPlay = true;
    @SerializedName("dark_theme")
    private boolean darkTheme = false;
    @SerializedName("last_playback_quality")
    private int playbackQuality = INVALID_PLAYBACK_QUALITY;
    @SerializedName("popup_player_size_selected_index")
    private int popupPlayerSizeSelectedIndex = 2;
    @SerializedName("wifi_only_play")
    private boolean wifiOnlyPlay = false;

    public AppGeneralSettings() {

    }


    public int getPlaybackQuality() {
        return playbackQuality;
    }

    /**
     * Returns this for chaining, as the dark theme and auto play setters do, while the wifi and
     * popup setters return void.
     */
    public AppGeneralSettings setPlaybackQuality(int playbackQuality) {
        this.playbackQuality = playbackQuality;
        return this;
    }

    public final boolean isWifiOnlyPlay() {
        return wifiOnlyPlay;
    }

    public final void setWifiOnlyPlay(boolean wifiOnlyPlay) {
        this.wifiOnlyPlay = wifiOnlyPlay;
    }

    public final int getPopupPlayerSizeSelectedIndex() {
        return popupPlayerSizeSelectedIndex;
    }

    public final void setPopupPlayerSizeSelectedIndex(int popupPlayerSizeSelectedIndex) {
        this.popupPlayerSizeSelectedIndex = popupPlayerSizeSelectedIndex;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public AppGeneralSettings setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public AppGeneralSettings setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }
}

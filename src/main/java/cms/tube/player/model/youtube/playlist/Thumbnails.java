/*
 * Maps the five size variants of a JSON thumbnails object onto Thumbnail fields, each left null
 * when its key is absent; setters return this so several sizes can be set in one chain.
 */
package cms.tube.player.model.youtube.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    /**
     * The JSON key is default, a Java reserved word that cannot name a field, so the field is
     * called thumbnail with accessors getThumbnail and setThumbnail.
     */
    @Expose
    @SerializedName("default")
    private Thumbnail thumbnail;
    /**
     * Expose only has an effect when Gson is built to skip fields without it; all five fields here
     * carry it, so none would be skipped.
     */
    @Expose
    @SerializedName("medium")
    private Thumbnail medium;
    @Expose
    @SerializedName("high")
    private Thumbnail high;
    @Expose
    @SerializedName("standard")
    private Thumbnail standard;
    @Expose
    @SerializedName("maxres")
    private Thumbnail maxres;

    /**
     * 
     * @return The default thumbnail
     */
    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    /**
     * 
     * @param thumbnail The default thumbnail
     */
    public Thumbnails setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    /**
     * 
     * @return The medium
     */
    public Thumbnail getMedium() {
        return medium;
    }

    public Thumbnails setMedium(Thumbnail medium) {
        this.medium = medium;
        return this;
    }

    /**
     * 
     * @return The high
     */
    public Thumbnail getHigh() {
        return high;
    }

    /**
     * 
     * @param high The high
     */
    public Thumbnails setHigh(Thumbnail high) {
        this.high = high;
        return this;
    }

    /**
     * 
     * @return The standard
     */
    public Thumbnail getStandard() {
        return standard;
    }

    /**
     * 
     * @param standard The standard
     */
    public Thumbnails setStandard(Thumbnail standard) {
        this.standard = standard;
        return this;
    }

    /**
     * 
     * @return The maxres
     */
    public Thumbnail getMaxres() {
        return maxres;
    }

    public Thumbnails setMaxres(Thumbnail maxres) {
        this.maxres = maxres;
        return this;
    }
}

/*
 * Same five-size thumbnail structure and JSON keys as the playlist variant, but also Parcelable.
 * The Parcel constructor and writeToParcel must handle the five fields in one fixed order, and
 * CREATOR passes incoming parcels to that constructor.
 */
package cms.tube.player.model.youtube.video;

import android.os.Parcel;
import android.os.Parcelable;

import cms.tube.player.model.youtube.playlist.Thumbnail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbnails implements Parcelable {

    /**
     * Thumbnail comes from the playlist package and, since it is passed to writeParcelable, must
     * implement Parcelable.
     */
    @Expose
    @SerializedName("default")
    private Thumbnail thumbnail;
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
     * Declaring the Parcel constructor removes Java's implicit no-arg one, so this keeps new
     * Thumbnails() available.
     */
    public Thumbnails() {
    }

    /**
     * Reads default, medium, high, standard, then maxres, in the order writeToParcel wrote them;
     * readParcelable yields null for a field written as null, so missing sizes stay missing.
     */
    public Thumbnails(Parcel in) {
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        medium = in.readParcelable(Thumbnail.class.getClassLoader());
        high = in.readParcelable(Thumbnail.class.getClassLoader());
        standard = in.readParcelable(Thumbnail.class.getClassLoader());
        maxres = in.readParcelable(Thumbnail.class.getClassLoader());
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable writes a null marker for null fields, so an instance with only medium set
     * round-trips with the other four still null; flags pass unchanged to each Thumbnail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thumbnail, flags);
        dest.writeParcelable(medium, flags);
        dest.writeParcelable(high, flags);
        dest.writeParcelable(standard, flags);
        dest.writeParcelable(maxres, flags);
    }

    /**
     * Required by Parcelable: Android looks up this static CREATOR field by name to rebuild
     * instances, and newArray to build typed arrays.
     */
    public static final Parcelable.Creator<Thumbnails> CREATOR = new ThumbnailsCreator();

    static class ThumbnailsCreator implements Parcelable.Creator<Thumbnails> {

        @Override
        public Thumbnails createFromParcel(Parcel source) {
            return new Thumbnails(source);
        }

        @Override
        public Thumbnails[] newArray(int size) {
            return new Thumbnails[size];
        }
    }

}

/*
 * Carries one thumbnail URL for Gson and through a Parcel. writeToParcel and the Parcel
 * constructor move that single string, and CREATOR rebuilds the object when readParcelable is
 * used.
 */
package cms.tube.player.model.youtube.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One thumbnail size as the API gives it. Parcelable, because video Thumbnails writes it into a
 * Parcel.
 */
public class Thumbnail implements Parcelable {

    @Expose
    @SerializedName("url")
    private String url;

    public Thumbnail() {
    }

    public Thumbnail(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    /**
     * It returns this so calls can be chained.
     */
    public Thumbnail setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    /**
     * Android looks up this static field by name when a Thumbnail is read with readParcelable, and
     * reading fails without it.
     */
    public static final Parcelable.Creator<Thumbnail> CREATOR = new ThumbnailCreator();

    static class ThumbnailCreator implements Parcelable.Creator<Thumbnail> {

        @Override
        public Thumbnail createFromParcel(Parcel source) {
            return new Thumbnail(source);
        }

        @Override
        public Thumbnail[] newArray(int size) {
            return new Thumbnail[size];
        }
    }
}

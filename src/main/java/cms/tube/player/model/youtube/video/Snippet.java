/*
 * Carries a video's title, channel title and thumbnails, both for Gson and for Parcel transport.
 * The Parcel constructor reads title, channel title and the nested Thumbnails in the same order
 * writeToParcel writes them, and CREATOR rebuilds the object for readParcelable.
 */
package cms.tube.player.model.youtube.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video's title, channel and thumbnails.
 */
public class Snippet implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("channelTitle")
    private String channelTitle;
    @Expose
    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    public Snippet() {
    }

    public Snippet(Parcel in) {
        title = in.readString();
        channelTitle = in.readString();
        // Thumbnails is read with its own class loader so that its CREATOR can be found.
        thumbnails = in.readParcelable(Thumbnails.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings come first and the nested Thumbnails last, and the Parcel constructor
        // relies on this order.
        dest.writeString(title);
        dest.writeString(channelTitle);
        dest.writeParcelable(thumbnails, flags);
    }

    public static final Parcelable.Creator<Snippet> CREATOR = new SnippetCreator();

    static class SnippetCreator implements Parcelable.Creator<Snippet> {

        @Override
        public Snippet createFromParcel(Parcel source) {
            return new Snippet(source);
        }

        @Override
        public Snippet[] newArray(int size) {
            return new Snippet[size];
        }
    }
}

/*
 * Holds one video, parsed by Gson from the API or from stored JSON, and lets it travel through a
 * Parcel. writeToParcel writes the id, then the snippet, content details and statistics as nested
 * parcelables. The Parcel constructor reads them back in exactly that order, and CREATOR is what
 * Android calls to rebuild the item.
 */
package cms.tube.player.model.youtube.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of a videos response. Parcelable, so a loaded feed survives recreation.
 */
public class FeedItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("snippet")
    private Snippet snippet;
    @Expose
    @SerializedName("contentDetails")
    private ContentDetails contentDetails;
    @Expose
    @SerializedName("statistics")
    private Statistics statistics;

    public FeedItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public FeedItem(Parcel in) {
        id = in.readString();
        // readParcelable needs each nested class's loader to find its CREATOR. A field that was
        // null when written reads back as null.
        snippet = in.readParcelable(Snippet.class.getClassLoader());
        contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        statistics = in.readParcelable(Statistics.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor, so any new field goes at the same
        // place in both.
        dest.writeString(id);
        dest.writeParcelable(snippet, flags);
        dest.writeParcelable(contentDetails, flags);
        dest.writeParcelable(statistics, flags);
    }

    public static final Parcelable.Creator<FeedItem> CREATOR = new FeedItemCreator();

    static class FeedItemCreator implements Parcelable.Creator<FeedItem> {

        @Override
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    }
}

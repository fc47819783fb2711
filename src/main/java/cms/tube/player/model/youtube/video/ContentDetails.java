/*
 * Carries a video's duration text for Gson and through a Parcel, writing and reading its one field
 * as a single string.
 */
package cms.tube.player.model.youtube.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video's ISO 8601 duration, such as "PT4M5S".
 */
public class ContentDetails implements Parcelable {

    /**
     * The raw ISO 8601 text is stored as is, so PT4M5S means four minutes and five seconds;
     * nothing here parses it.
     */
    @Expose
    @SerializedName("duration")
    private String duration;

    public ContentDetails() {
    }

    public ContentDetails(Parcel in) {
        duration = in.readString();
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this back, so both sides must keep the field as one string.
        dest.writeString(duration);
    }

    public static final Parcelable.Creator<ContentDetails> CREATOR = new ContentDetailsCreator();

    static class ContentDetailsCreator implements Parcelable.Creator<ContentDetails> {

        @Override
        public ContentDetails createFromParcel(Parcel source) {
            return new ContentDetails(source);
        }

        @Override
        public ContentDetails[] newArray(int size) {
            return new ContentDetails[size];
        }
    }
}

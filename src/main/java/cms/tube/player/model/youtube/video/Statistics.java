/*
 * Carries a video's view count for Gson and through a Parcel, moving its only field as a single
 * string.
 */
package cms.tube.player.model.youtube.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video's view count, which the API sends as a string.
 */
public class Statistics implements Parcelable {

    /**
     * The count stays text, since Gson maps it to a String field and nothing here converts it to a
     * number.
     */
    @Expose
    @SerializedName("viewCount")
    private String viewCount;

    public Statistics() {
    }

    public Statistics(Parcel in) {
        viewCount = in.readString();
    }

    public String getViewCount() {
        return viewCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field, so the Parcel constructor reads back just this one string.
        dest.writeString(viewCount);
    }

    public static final Parcelable.Creator<Statistics> CREATOR = new StatisticsCreator();

    static class StatisticsCreator implements Parcelable.Creator<Statistics> {

        @Override
        public Statistics createFromParcel(Parcel source) {
            return new Statistics(source);
        }

        @Override
        public Statistics[] newArray(int size) {
            return new Statistics[size];
        }
    }
}

/*
 * Holds one stream URL and makes it Parcelable, so a state holding it can travel in a Parcel. The
 * Parcel constructor reads the field in the same order that writeToParcel writes it.
 */
package cms.tube.player.util.youtube;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable stream of a video, kept in VideoPlayerState's stream map.
 */
public class VideoStream implements Parcelable {

    private String url;

    public VideoStream(String url) {
        this.url = url;
    }

    public VideoStream(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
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
     * Android looks up this static CREATOR field by name when rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<VideoStream> CREATOR = new VideoStreamCreator();

    static class VideoStreamCreator implements Parcelable.Creator<VideoStream> {

        @Override
        public VideoStream createFromParcel(Parcel source) {
            return new VideoStream(source);
        }

        @Override
        public VideoStream[] newArray(int size) {
            return new VideoStream[size];
        }
    }
}

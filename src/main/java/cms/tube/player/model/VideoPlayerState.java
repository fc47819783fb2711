/*
 * Captures a player's restorable state (position, volume and mute flag, title, ids, and a map of
 * streams keyed by integer) and flattens it into an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. CREATOR is the entry point Android
 * uses to rebuild an instance, and it simply calls that constructor.
 */
package cms.tube.player.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cms.tube.player.util.youtube.VideoStream;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerState implements Parcelable {
    public static final float VALUE_FULL_VOLUME = 1.0F;
    public static final float VALUE_MUTE_VOLUME = 0.0F;

    private String title;
    private boolean muteVolume = false;

    private long seekPoint = 0;
    private float volume = VALUE_FULL_VOLUME;

    /**
     * Starts empty rather than null; setVideoStreamMap stores the given map itself, so later
     * changes the caller makes to that map show through here.
     */
    private Map<Integer, VideoStream> videoStreamMap = new HashMap<>();
    /**
     * -1 marks that no video id has been set.
     */
    private long videoId = -1;
    private String youtubeId;

    public VideoPlayerState() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: seek point, volume, map size
     * followed by that many key and stream pairs, video id, YouTube id, mute byte, then title;
     * moving any read shifts every field after it.
     */
    public VideoPlayerState(Parcel in) {
        seekPoint = in.readLong();
        volume = in.readFloat();

        int videoStreamMapSize = in.readInt();
        videoStreamMap = new HashMap<>(videoStreamMapSize);

        for (int i = 0; i < videoStreamMapSize; i++) {
            // Keys come back boxed through readValue, matching writeValue on the write side; with
            // a size of 2 this loop reads key, stream, key, stream.
            videoStreamMap.put((Integer) in.readValue(Integer.class.getClassLoader()),
                (VideoStream) in.readParcelable(VideoStream.class.getClassLoader()));
        }

        videoId = in.readLong();
        youtubeId = in.readString();

        // Mute travels as one byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        muteVolume = in.readByte() != 0;
        title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null or empty input is stored as the empty string, so getTitle returns no null after this
     * call; a fresh instance still has a null title until it is called.
     */
    public VideoPlayerState setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            this.title = "";
        } else {
            this.title = title;
        }
        return this;
    }

    public boolean isMuteVolume() {
        return muteVolume;
    }

    public VideoPlayerState setMuteVolume(boolean muteVolume) {
        this.muteVolume = muteVolume;
        return this;
    }

    public long getSeekPoint() {
        return seekPoint;
    }

    public VideoPlayerState setSeekPoint(long seekPoint) {
        this.seekPoint = seekPoint;
        return this;
    }

    public float getVolume() {
        return volume;
    }

    public VideoPlayerState setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public Map<Integer, VideoStream> getVideoStreamMap() {
        return videoStreamMap;
    }

    public VideoPlayerState setVideoStreamMap(Map<Integer, VideoStream> videoStreamMap) {
        this.videoStreamMap = videoStreamMap;
        return this;
    }

    public long getVideoId() {
        return videoId;
    }

    public VideoPlayerState setVideoId(long videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public VideoPlayerState setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.seekPoint);
        dest.writeFloat(this.volume);

        dest.writeInt(this.videoStreamMap.size());

        for (Map.Entry<Integer, VideoStream> entry : videoStreamMap.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeLong(this.videoId);
        dest.writeString(this.youtubeId);

        dest.writeByte(this.muteVolume ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
    }

    public static final Parcelable.Creator<VideoPlayerState> CREATOR = new VideoPlayerStateCreator();

    static class VideoPlayerStateCreator implements Parcelable.Creator<VideoPlayerState> {

        @Override
        public VideoPlayerState createFromParcel(Parcel source) {
            return new VideoPlayerState(source);
        }

        @Override
        public VideoPlayerState[] newArray(int size) {
            return new VideoPlayerState[size];
        }
    }
}

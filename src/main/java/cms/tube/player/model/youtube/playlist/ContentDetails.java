/*
 * Gson-mapped holder for a playlist item's videoId and videoPublishedAt strings under the same
 * JSON names. Each field has a void setter and a with-method that makes the same assignment but
 * returns this for chaining.
 */
package cms.tube.player.model.youtube.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentDetails {

    @Expose
    @SerializedName("videoId")
    private String videoId;
    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @Expose
    @SerializedName("videoPublishedAt")
    private String videoPublishedAt;

    /**
     * 
     * @return The videoId
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * 
     * @param videoId The videoId
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public ContentDetails withVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    /**
     * 
     * @return The videoPublishedAt
     */
    public String getVideoPublishedAt() {
        return videoPublishedAt;
    }

    /**
     * 
     * @param videoPublishedAt The videoPublishedAt
     */
    public void setVideoPublishedAt(String videoPublishedAt) {
        this.videoPublishedAt = videoPublishedAt;
    }

    public ContentDetails withVideoPublishedAt(String videoPublishedAt) {
        this.videoPublishedAt = videoPublishedAt;
        return this;
    }

}

/*
 * Gson model of a video list response, mapping its items array to a list of FeedItem objects.
 */
package cms.tube.player.model.youtube.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a videos response.
 */
public class PopularFeedResp {

    @Expose
    @SerializedName("items")
    private List<FeedItem> feedItems;

    public List<FeedItem> getFeedItems() {
        return feedItems;
    }
}

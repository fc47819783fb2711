/*
 * Gson model of one search result, holding only its id object.
 */
package cms.tube.player.model.youtube.categorised;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search result.
 */
public class Item {

    @Expose
    @SerializedName("id")
    private Id id;

    public Id getId() {
        return id;
    }
}

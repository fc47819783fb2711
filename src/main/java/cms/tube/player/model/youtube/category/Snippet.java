package cms.tube.player.model.youtube.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category's title. customThumbResId is not part of the API: it is the drawable a locally built
 * genre shows, 0 when none.
 */
public class Snippet {

    @Expose
    @SerializedName("title")
    private String title;

    private transient int customThumbResId;

    public String getTitle() {
        return title;
    }

    public Snippet withTitle(String title) {
        this.title = title;
        return this;
    }

    public int getCustomThumbResId() {
        return customThumbResId;
    }

    public Snippet setCustomThumbResId(int customThumbResId) {
        this.customThumbResId = customThumbResId;
        return this;
    }
}

package cms.tube.player.model.youtube.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video category, or one locally built genre, which has a snippet and no id.
 */
public class CategoryItem {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("snippet")
    private Snippet snippet;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public CategoryItem withSnippet(Snippet snippet) {
        this.snippet = snippet;
        return this;
    }
}

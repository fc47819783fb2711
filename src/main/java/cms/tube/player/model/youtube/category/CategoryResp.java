/*
 * Gson model of a category list, with one CategoryItem per entry of the response's items array.
 */
package cms.tube.player.model.youtube.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a videoCategories response.
 */
public class CategoryResp {

    @Expose
    @SerializedName("items")
    private List<CategoryItem> items;

    public List<CategoryItem> getItems() {
        return items;
    }
}

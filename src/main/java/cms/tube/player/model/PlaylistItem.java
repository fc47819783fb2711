/*
 * Chained-setter holder for a playlist's id, name, medium thumbnail and item count, with no
 * validation; unset numbers read as 0 and unset strings as null.
 */
package cms.tube.player.model;

public class PlaylistItem {
    /**
     * Defaults to 0 when never set, so a stored 0 cannot be told apart from a missing id.
     */
    private long id;
    private String name;
    private String thumbMedium;
    private long count;

    public PlaylistItem() {
    }

    public String getName() {
        return name;
    }

    public PlaylistItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getThumbMedium() {
        return thumbMedium;
    }

    public PlaylistItem setThumbMedium(String thumbMedium) {
        this.thumbMedium = thumbMedium;
        return this;
    }

    public long getId() {
        return id;
    }

    public PlaylistItem setId(long id) {
        this.id = id;
        return this;
    }

    public long getCount() {
        return count;
    }

    public PlaylistItem setCount(long count) {
        this.count = count;
        return this;
    }
}

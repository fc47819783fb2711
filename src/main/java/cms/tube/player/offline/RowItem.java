package cms.tube.player.offline;

/**
 * One clip of the offline list: its address and the title its row shows.
 */
public class RowItem {
    public String url;
    public String name;

    public RowItem(String url, String name) {
        this.url = url;
        this.name = name;
    }
}

/*
 * One entry of a mixed list: type holds one of the TYPE_ codes and decides how the entry is read,
 * while playlistItem or feedItem carry its data. All setters return this, so an entry can be built
 * in one chained expression.
 */
package cms.tube.player.model;

import cms.tube.player.model.youtube.video.FeedItem;

public class MyAccountItem {
    public static final int TYPE_PLAYLIST = 1;
    public static final int TYPE_FAVORITE = 2;
    public static final int TYPE_PLAY_QUEUE = 3;
    public static final int TYPE_TITLE_PLAYLIST = 4;
    public static final int TYPE_TITLE_FAVORITE = 5;
    public static final int TYPE_TITLE_QUEUE = 6;
    public static final int TYPE_EMPTY_PLAYLIST = 7;
    public static final int TYPE_EMPTY_FAV_LIST = 8;
    public static final int TYPE_EMPTY_QUEUE = 9;

    /**
     * Setting type neither clears nor requires either payload; both references start null and only
     * change through their setters.
     */
    private PlaylistItem playlistItem;
    private FeedItem feedItem;
    /**
     * Starts at 0, which matches no TYPE_ constant, until setType is called.
     */
    private int type;
    private boolean showMore = false;

    public MyAccountItem() {
    }

    public boolean isShowMore() {
        return showMore;
    }

    public MyAccountItem setShowMore(boolean showMore) {
        this.showMore = showMore;
        return this;
    }

    public int getType() {
        return type;
    }

    public MyAccountItem setType(int type) {
        this.type = type;
        return this;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }

    public MyAccountItem setPlaylistItem(PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
        return this;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public MyAccountItem setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
        return this;
    }
}

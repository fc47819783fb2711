package cms.tube.player.model.youtube;

/**
 * Pairs a quality label with its URL. Setters return this so both can be set in one chained
 * expression.
 */
public class YoutubeUrl {

    private String quality;
    private String url;

    /**
     * 
     * @return The quality
     */
    public String getQuality() {
        return quality;
    }

    /**
     * 
     * @param quality The quality
     */
    public YoutubeUrl setQuality(String quality) {
        this.quality = quality;
        return this;
    }

    /**
     * 
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url The url
     */
    public YoutubeUrl setUrl(String url) {
        this.url = url;
        return this;
    }

}

/*
 * Declares the Retrofit GET calls to the YouTube Data API. Each method takes a full endpoint
 * address from the constants below, plus a map of query parameters, and returns a Call typed to
 * the JSON response model for that endpoint.
 */
package cms.tube.player.net;

import cms.tube.player.model.youtube.categorised.CategorisedResp;
import cms.tube.player.model.youtube.category.CategoryResp;
import cms.tube.player.model.youtube.playlist.PlayListResp;
import cms.tube.player.model.youtube.video.PopularFeedResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    String URL_YOUTUBE_PLAY_LIST = "https://www.googleapis.com/youtube/v3/playlistItems";
    String URL_YOUTUBE_VIDEOS = "https://www.googleapis.com/youtube/v3/videos";
    String URL_YOUTUBE_CATEGORISED_VIDEO = "https://www.googleapis.com/youtube/v3/search";
    String URL_YOUTUBE_CATEGORY = "https://www.googleapis.com/youtube/v3/videoCategories";

    @GET()
    Call<PlayListResp> getPlayList(
            @Url final String url,
            @QueryMap Map<String, String> options);

    @GET()
    Call<PopularFeedResp> getPopularFeed(
            @Url final String url,
            @QueryMap Map<String, String> options);

    @GET()
    Call<CategorisedResp> getCategorisedList(
            @Url final String url,
            @QueryMap Map<String, String> options);

    @GET()
    Call<CategoryResp> getCategoryList(
            @Url final String url,
            @QueryMap Map<String, String> options);
}

package cms.tube.player.model.youtube.playlist;

/**
 * Gson model of a playlistItems response. ApiService.getPlayList returns it; no screen reads its
 * fields yet.
 */
public class PlayListResp {
}

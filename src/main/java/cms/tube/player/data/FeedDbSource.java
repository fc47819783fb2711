/*
 * Keeps playlists, favourites and the playing queue in four SQLite tables, each video row holding
 * its id and the whole FeedItem as Gson JSON in a data column. Reads run a query, turn every data
 * column back into a FeedItem and pass the list to deliver, all before the method returns. Inserts
 * into playlists and favourites rely on UNIQUE constraints to catch duplicates. The queue is
 * instead read whole, edited as a Java list and rewritten by writeQueue, so its positions stay
 * dense from 0.
 */
package cms.tube.player.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * FeedDb on SQLite. Each stored video keeps its id and the item as Gson JSON.
 */
public class FeedDbSource extends SQLiteOpenHelper implements FeedDb {

    private static final String DB_NAME = "feed.db";
    private static final int DB_VERSION = 1;

    /**
     * This is the shared instance; it is replaced when a different application context is passed.
     */
    private static FeedDbSource INSTANCE;

    private final Context context;
    private final Gson gson = new Gson();

    private FeedDbSource(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * One instance per application.
     */
    public static synchronized FeedDbSource getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Storing the application context keeps the helper from holding an Activity, and the
        // helper is rebuilt only if that application context itself differs.
        if (INSTANCE == null || INSTANCE.context != appContext) {
            INSTANCE = new FeedDbSource(appContext);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on name makes insert return -1 for a second playlist with the same name, which
        // addToNewPlaylist reports as a duplicate.
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
        // UNIQUE (playlist_id, video_id) lets one video sit in many playlists but only once in
        // each.
        db.execSQL("CREATE TABLE playlist_video (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER NOT NULL,"
                + " video_id TEXT NOT NULL, data TEXT NOT NULL, UNIQUE (playlist_id, video_id))");
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT NOT NULL UNIQUE, data TEXT NOT NULL)");
        // Rows are read in position order, and video_id as the primary key allows one row per
        // video.
        db.execSQL("CREATE TABLE queue (video_id TEXT PRIMARY KEY, position INTEGER NOT NULL, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void getPlayLists(CallbackLoadData<List<PlaylistItem>> callback) {
        List<PlaylistItem> playlists = new ArrayList<>();
        // The query returns one row per playlist. LEFT JOIN keeps empty playlists with a count of
        // 0, and the subquery takes the data of the earliest-added video for the thumbnail, or
        // NULL when the playlist is empty.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT p._id, p.name, COUNT(v._id),"
                + " (SELECT data FROM playlist_video WHERE playlist_id = p._id ORDER BY _id LIMIT 1)"
                + " FROM playlist p LEFT JOIN playlist_video v ON v.playlist_id = p._id GROUP BY p._id ORDER BY p._id", null);
        try {
            while (cursor.moveToNext()) {
                PlaylistItem playlistItem = new PlaylistItem().setId(cursor.getLong(0))
                        .setName(cursor.getString(1)).setCount(cursor.getLong(2));
                // The thumbnail is set only when the first video's JSON has a medium thumbnail;
                // otherwise it stays unset.
                if (!cursor.isNull(3)) {
                    FeedItem first = toFeedItem(cursor.getString(3));
                    if (first.getSnippet() != null && first.getSnippet().getThumbnails() != null
                            && first.getSnippet().getThumbnails().getMedium() != null) {
                        playlistItem.setThumbMedium(first.getSnippet().getThumbnails().getMedium().getUrl());
                    }
                }
                playlists.add(playlistItem);
            }
        } finally {
            cursor.close();
        }
        deliver(playlists, callback);
    }

    @Override
    public void getPlaylistVideos(long playlistId, CallbackLoadData<List<FeedItem>> callback) {
        deliver(readVideos("SELECT data FROM playlist_video WHERE playlist_id = ? ORDER BY _id",
                new String[]{String.valueOf(playlistId)}), callback);
    }

    @Override
    public void getFavList(CallbackLoadData<List<FeedItem>> callback) {
        deliver(readVideos("SELECT data FROM favorite ORDER BY _id", null), callback);
    }

    @Override
    public void getQueue(CallbackLoadData<List<FeedItem>> callback) {
        deliver(readQueue(), callback);
    }

    @Override
    public void addToPlaylist(FeedItem feedItem, PlaylistItem playlistItem, CallbackAddToPlaylist callback) {
        ContentValues values = videoValues(feedItem);
        values.put("playlist_id", playlistItem.getId());
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint conflict, so -1
        // here means the video is already in this playlist.
        report(getWritableDatabase().insert("playlist_video", null, values) != -1, callback);
    }

    @Override
    public void addToNewPlaylist(FeedItem feedItem, String playlistName, CallbackAddToNewPlaylist callback) {
        ContentValues values = new ContentValues();
        values.put("name", playlistName);
        // Here -1 means the name is taken, and the method returns before anything goes into
        // playlist_video.
        long playlistId = getWritableDatabase().insert("playlist", null, values);
        if (playlistId == -1) {
            callback.onDuplicatePlaylistError();
            return;
        }
        ContentValues videoValues = videoValues(feedItem);
        videoValues.put("playlist_id", playlistId);
        getWritableDatabase().insert("playlist_video", null, videoValues);
        callback.onSuccess();
    }

    /**
     * Mode 1 puts the video at the head, 2 right after the head, 3 at the end.
     */
    @Override
    public void addToQueue(FeedItem feedItem, int mode, CallbackAddToPlaylist callback) {
        // Duplicates are found by comparing ids against the stored queue before any write happens.
        List<FeedItem> queue = readQueue();
        for (FeedItem queued : queue) {
            if (queued.getId().equals(feedItem.getId())) {
                callback.onDuplicateSongError();
                return;
            }
        }
        // With queue [A, B, C] and new video X, mode 1 gives [X, A, B, C], mode 2 gives [A, X, B,
        // C], and any other mode appends to give [A, B, C, X]. On an empty queue, mode 2 uses
        // min(1, 0) = 0, so X becomes the head.
        int position = queue.size();
        if (mode == QUEUE_PLAY_NOW) {
            position = 0;
        } else if (mode == QUEUE_PLAY_NEXT) {
            position = Math.min(1, queue.size());
        }
        queue.add(position, feedItem);
        writeQueue(queue);
        callback.onSuccess();
    }

    @Override
    public void addToFavList(FeedItem feedItem, CallbackAddToPlaylist callback) {
        report(getWritableDatabase().insert("favorite", null, videoValues(feedItem)) != -1, callback);
    }

    @Override
    public void deletePlaylist(long playlistId) {
        String[] args = {String.valueOf(playlistId)};
        SQLiteDatabase db = getWritableDatabase();
        db.delete("playlist_video", "playlist_id = ?", args);
        db.delete("playlist", "_id = ?", args);
    }

    @Override
    public void deleteFromFavList(FeedItem feedItem) {
        getWritableDatabase().delete("favorite", "video_id = ?", new String[]{feedItem.getId()});
    }

    @Override
    public void deleteFromQueue(FeedItem feedItem) {
        // Deleting leaves a gap in positions, but readQueue orders by position so the order stays
        // right, and the next writeQueue renumbers the rows.
        getWritableDatabase().delete("queue", "video_id = ?", new String[]{feedItem.getId()});
    }

    @Override
    public void clearQueue() {
        getWritableDatabase().delete("queue", null, null);
    }

    @Override
    public void moveInQueue(FeedItem feedItem, int position) {
        List<FeedItem> queue = readQueue();
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getId().equals(feedItem.getId())) {
                FeedItem moved = queue.remove(i);
                // The target index is clamped after removal. Moving A in [A, B, C] to 5 first
                // gives [B, C], then inserts at min(5, 2) = 2, giving [B, C, A]. An id not in the
                // queue leaves the queue unchanged.
                queue.add(Math.min(position, queue.size()), moved);
                writeQueue(queue);
                return;
            }
        }
    }

    private List<FeedItem> readQueue() {
        return readVideos("SELECT data FROM queue ORDER BY position", null);
    }

    /**
     * Rewrites the whole queue so the positions run 0, 1, 2... in list order.
     */
    private void writeQueue(List<FeedItem> queue) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction means a failure between the delete and the inserts rolls back, so the
        // old queue survives. endTransaction commits only if setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            db.delete("queue", null, null);
            for (int i = 0; i < queue.size(); i++) {
                ContentValues values = videoValues(queue.get(i));
                values.put("position", i);
                db.insert("queue", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<FeedItem> readVideos(String sql, String[] args) {
        List<FeedItem> videos = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                videos.add(toFeedItem(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    private FeedItem toFeedItem(String json) {
        return gson.fromJson(json, FeedItem.class);
    }

    /**
     * These are the columns shared by playlist_video, favorite and queue; callers add playlist_id
     * or position.
     */
    private ContentValues videoValues(FeedItem feedItem) {
        ContentValues values = new ContentValues();
        values.put("video_id", feedItem.getId());
        values.put("data", gson.toJson(feedItem));
        return values;
    }

    /**
     * An empty list always goes to onDataNotAvailable, so code in onSuccess can read index 0.
     */
    private static <T> void deliver(List<T> rows, CallbackLoadData<List<T>> callback) {
        if (rows.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onSuccess(rows);
        }
    }

    /**
     * Every insert that returned -1 is reported through onDuplicateSongError.
     */
    private static void report(boolean inserted, CallbackAddToPlaylist callback) {
        if (inserted) {
            callback.onSuccess();
        } else {
            callback.onDuplicateSongError();
        }
    }
}

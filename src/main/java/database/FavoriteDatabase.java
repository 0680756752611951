/*
 * Wraps SQLite through SQLiteOpenHelper, which runs onCreate once to make the four same-shaped
 * tables named by the constants. Every public call takes or implies one of those names, so the
 * constant passed decides both region and list. Writes go through getWritableDatabase and reads
 * through getReadableDatabase, each call fetching the helper's database again. Rows go in from a
 * VideoFiledName and come back as new VideoFiledName objects built by getAll.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvalia.comedy.video.model.VideoFiledName;

import java.util.ArrayList;

/**
 * The app's one database: the downloaded and the favourite videos of each region, one table each,
 * with the columns of VideoFiledName. The download screens delete their rows themselves by
 * "id = ?".
 */
public class FavoriteDatabase extends SQLiteOpenHelper {
    /**
     * These names are concatenated into SQL in onCreate and passed as the table argument
     * elsewhere, so they must stay valid SQL identifiers.
     */
    public static final String DOWNLOAD_GLOBAL = "downloadtable_video_global";
    public static final String DOWNLOAD_INDIA = "downloadtable_video_india";
    public static final String FAVORITE_GLOBAL = "favoritetable_video_global";
    public static final String FAVORITE_INDIA = "favoritetable_video_india";

    public FavoriteDatabase(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the server's video id, so a table holds a video at most once.
        for (String table : new String[]{DOWNLOAD_GLOBAL, DOWNLOAD_INDIA, FAVORITE_GLOBAL, FAVORITE_INDIA}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, title TEXT, video_url TEXT, video_thumb TEXT, download INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the video to table; a video saved again replaces its row.
     */
    public void addVideo(String table, VideoFiledName video) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("title", video.getTitle());
        values.put("video_url", video.getVid_url());
        values.put("video_thumb", video.getVid_thumb());
        values.put("download", video.getDownload());
        // The replace is driven by the id primary key: saving id 42 twice leaves one row that
        // carries the second call's title, URLs and count.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Works on any of the four tables, downloads included; an id that is not there deletes
     * nothing.
     */
    public void deleteFavorite(String table, int id) {
        getWritableDatabase().delete(table, "id = ?", new String[]{Integer.toString(id)});
    }

    /**
     * Because id is the primary key, the count is 0 or 1.
     */
    public boolean isFavorite(String table, int id) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, "id = ?", new String[]{Integer.toString(id)}) > 0;
    }

    public ArrayList<VideoFiledName> getGlobalDownloads() {
        return getAll(DOWNLOAD_GLOBAL);
    }

    public ArrayList<VideoFiledName> getIndiaDownloads() {
        return getAll(DOWNLOAD_INDIA);
    }

    public ArrayList<VideoFiledName> getGlobalFavorites() {
        return getAll(FAVORITE_GLOBAL);
    }

    public ArrayList<VideoFiledName> getIndiaFavorites() {
        return getAll(FAVORITE_INDIA);
    }

    // Every row of table, in id order.
    private ArrayList<VideoFiledName> getAll(String table) {
        ArrayList<VideoFiledName> videos = new ArrayList<>();
        // The columns are listed in the order the VideoFiledName constructor takes them, and the
        // reads below use indexes 0 to 4 to match; "id" as orderBy sorts ascending.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id", "title", "video_url", "video_thumb", "download"},
                null, null, null, null, "id");
        // An empty table gives an empty list, not null.
        while (cursor.moveToNext()) {
            videos.add(new VideoFiledName(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
        }
        cursor.close();
        return videos;
    }
}

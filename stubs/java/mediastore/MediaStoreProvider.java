// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: the video
// and audio tables in SQLite with the columns the app reads. Tests and the start command register
// it with Robolectric.setupContentProvider and seed it through insert.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"video", "audio"}) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                            + " _display_name TEXT, _size INTEGER, duration INTEGER, artist TEXT, album TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/external/video/media and content://media/external/audio/media. */
    private static String table(Uri uri) {
        // Unlike Android's media provider, an item URI such as .../video/media/5 names the whole
        // table here, since the trailing id is ignored by query, update and delete.
        String type = uri.getPathSegments().get(1);
        if (!type.equals("video") && !type.equals("audio")) throw new IllegalArgumentException("Unknown URI " + uri);
        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Android's provider answers with MIME types; this stub gives null for every URI.
        return null;
    }
}

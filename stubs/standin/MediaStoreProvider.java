/*
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks. A query on
 * MediaStore.{Images,Video,Audio}.Media.EXTERNAL_CONTENT_URI scans the external storage for files
 * of that kind, puts them into an in-memory SQLite table with the MediaStore columns the app reads
 * (a video's or a track's duration read with ffprobe) and runs the query's projection, selection,
 * selection arguments and sort order on it. Tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;

/**
 * Answers each query from a fresh scan of external storage copied into a throwaway in-memory
 * table, unlike the device's media store, which reads the database its media scanner keeps and
 * takes writes.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "webm", "mov", "avi"};
    private static final String[] AUDIO = {"mp3", "m4a", "aac", "wav", "ogg", "flac", "amr"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] extensions;
        String kind;
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            extensions = IMAGE;
            kind = "image";
        } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            extensions = VIDEO;
            kind = "video";
        } else if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            extensions = AUDIO;
            kind = "audio";
        } else {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, duration INTEGER)");
            scan(db, Environment.getExternalStorageDirectory(), extensions, kind);
            try (Cursor result = db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
                MatrixCursor copy = new MatrixCursor(result.getColumnNames());
                while (result.moveToNext()) {
                    Object[] row = new Object[result.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        switch (result.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                row[i] = result.getLong(i);
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                row[i] = result.getDouble(i);
                                break;
                            case Cursor.FIELD_TYPE_NULL:
                                break;
                            default:
                                row[i] = result.getString(i);
                        }
                    }
                    copy.addRow(row);
                }
                return copy;
            }
        } finally {
            db.close();
        }
    }

    private static void scan(SQLiteDatabase db, File dir, String[] extensions, String kind) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                // As a device's media scanner, hidden folders are passed over.
                if (!file.getName().startsWith(".")) {
                    scan(db, file, extensions, kind);
                }
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (!Arrays.asList(extensions).contains(extension)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("title", name.substring(0, dot));
            values.put("_display_name", name);
            values.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            values.put("bucket_display_name", dir.getName());
            values.put("datetaken", file.lastModified());
            if (!kind.equals("image")) {
                values.put("duration", duration(file));
            }
            db.insert("files", null, values);
        }
    }

    /**
     * The file's duration in milliseconds as ffprobe reads it, or null when it cannot.
     */
    private static Long duration(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath()).redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            process.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives null for every URI, whereas the real media store reports a MIME type for its media
     * URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Stores nothing and gives null, where the real media store adds a row and returns its content
     * URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Removes nothing and reports 0 rows, unlike the real provider.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Changes nothing and reports 0 rows, unlike the real provider.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

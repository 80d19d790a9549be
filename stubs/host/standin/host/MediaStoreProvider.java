/*
 * Stands in for Android's media provider (authority "media", what MediaStore queries reach), which
 * Robolectric does not have. On each query it lists the files on external storage
 * (Environment.getExternalStorageDirectory(), recursively), loads them into an in-memory SQLite
 * table with MediaStore's file columns, and runs the caller's projection, selection, selection
 * arguments and sort order on it as given. Collections served: <volume>/file (MediaStore.Files)
 * and <volume>/images|video|audio/media (the URIs PictureSelector gives its picks), each with an
 * optional /<id>; openFile opens the file of such a URI. A file keeps its _id for the provider's life.
 * Install per test (after the Robolectric application exists): MediaStoreProvider.install().
 */
package standin.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each query builds a fresh SQLite table from the files on disk and closes it afterwards, so a
 * file written by a test shows up at once, where Android's provider keeps a lasting database that
 * a media scan fills; ids live only in the two maps, and the copied MatrixCursor stays readable
 * after the database is closed.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String CREATE_TABLE = "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT,"
            + " _display_name TEXT, title TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER,"
            + " mime_type TEXT, media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER,"
            + " orientation INTEGER, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT)";

    private final Map<String, Long> idByPath = new HashMap<>();
    private final Map<Long, String> pathById = new HashMap<>();

    /** Registers the provider for authority "media" with Robolectric's ContentResolver. */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        Bundle args = queryArgs != null ? queryArgs : Bundle.EMPTY;
        String sortOrder = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (sortOrder == null && args.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) {
            sortOrder = ContentResolver.createSqlSortClause(args);
        }
        return run(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sortOrder,
                args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return run(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    private synchronized Cursor run(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                    String sortOrder, String limit) {
        List<String> scopeArgs = new ArrayList<>();
        String scope = scope(uri, scopeArgs);
        if (scope == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(projection == null || projection.length == 0 ? "*" : String.join(", ", projection))
                .append(" FROM files WHERE (").append(scope).append(')');
        if (selection != null && !selection.isEmpty()) {
            sql.append(" AND (").append(selection).append(')');
        }
        if (sortOrder != null && !sortOrder.isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        if (limit != null && !limit.isEmpty()) {
            sql.append(" LIMIT ").append(limit);
        }
        if (selectionArgs != null) {
            scopeArgs.addAll(java.util.Arrays.asList(selectionArgs));
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL(CREATE_TABLE);
            File root = Environment.getExternalStorageDirectory();
            List<File> files = new ArrayList<>();
            collect(root, files);
            for (File file : files) {
                db.insert("files", null, row(root, file));
            }
            try (Cursor c = db.rawQuery(sql.toString(), scopeArgs.toArray(new String[0]))) {
                MatrixCursor copy = new MatrixCursor(c.getColumnNames(), c.getCount());
                while (c.moveToNext()) {
                    Object[] values = new Object[c.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        switch (c.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER: values[i] = c.getLong(i); break;
                            case Cursor.FIELD_TYPE_FLOAT: values[i] = c.getDouble(i); break;
                            case Cursor.FIELD_TYPE_STRING: values[i] = c.getString(i); break;
                            case Cursor.FIELD_TYPE_BLOB: values[i] = c.getBlob(i); break;
                            default: values[i] = null;
                        }
                    }
                    copy.addRow(values);
                }
                return copy;
            }
        } finally {
            db.close();
        }
    }

    /** The WHERE part a collection URI stands for, or null for a URI this stand-in does not serve. */
    private static String scope(Uri uri, List<String> args) {
        List<String> seg = uri.getPathSegments();
        int n;
        String scope;
        if (seg.size() >= 2 && seg.get(1).equals("file")) {
            n = 2;
            scope = "1";
        } else if (seg.size() >= 3 && seg.get(2).equals("media") && mediaType(seg.get(1)) != null) {
            n = 3;
            scope = "media_type=?";
            args.add(mediaType(seg.get(1)));
        } else {
            return null;
        }
        if (seg.size() == n + 1) {
            scope += " AND _id=?";
            args.add(seg.get(n));
        } else if (seg.size() != n) {
            return null;
        }
        return scope;
    }

    private static String mediaType(String collection) {
        switch (collection) {
            case "images": return String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            case "audio": return String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
            case "video": return String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            default: return null;
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private ContentValues row(File root, File file) {
        String path = file.getAbsolutePath();
        Long id = idByPath.get(path);
        if (id == null) {
            id = (long) idByPath.size() + 1;
            idByPath.put(path, id);
            pathById.put(id, path);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = mimeType(name);
        int mediaType = mediaTypeOf(mime);
        File parent = file.getParentFile();
        String relative = parent.getAbsolutePath().equals(root.getAbsolutePath()) ? ""
                : parent.getAbsolutePath().substring(root.getAbsolutePath().length() + 1) + "/";
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("title", dot > 0 ? name.substring(0, dot) : name);
        v.put("_size", file.length());
        v.put("date_modified", file.lastModified() / 1000);
        // date_added is the file's modification time here, in seconds, whereas Android records
        // when the item entered its database.
        v.put("date_added", file.lastModified() / 1000);
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            v.put("width", bounds.outWidth);
            v.put("height", bounds.outHeight);
            // Orientation is always 0 in this stub; Android's provider takes it from the image's
            // EXIF data.
            v.put("orientation", 0);
        }
        // Duration is 0 for every file, videos and audio included, unlike Android, which reads it
        // from the media; videos also get no width or height here.
        v.put("duration", 0);
        v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent.getName());
        v.put("relative_path", relative);
        return v;
    }

    private static String mimeType(String name) {
        String mime = URLConnection.guessContentTypeFromName(name);
        if (mime == null && name.toLowerCase(Locale.ROOT).endsWith(".webp")) {
            mime = "image/webp";
        }
        return mime;
    }

    private static int mediaTypeOf(String mime) {
        if (mime == null) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        } else if (mime.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mime.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (mime.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    private synchronized String pathOf(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (scope(uri, new ArrayList<>()) == null || seg.isEmpty()) {
            return null;
        }
        try {
            return pathById.get(Long.parseLong(seg.get(seg.size() - 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = pathOf(uri);
        if (path == null) {
            throw new FileNotFoundException("No item at " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String path = pathOf(uri);
        return path == null ? null : mimeType(new File(path).getName());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is inserted and null comes back, where Android's provider creates a row for the
        // new item.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, unlike Android's provider, which removes the
        // matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates nothing and reports 0 rows, where Android changes the matching rows.
        return 0;
    }
}

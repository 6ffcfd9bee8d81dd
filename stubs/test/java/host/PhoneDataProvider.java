package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's MMS provider (authority "mms", table pdu) and contacts provider
 * (authority "com.android.contacts", table data): one SQLite database answering queries and
 * inserts as a SQL-backed provider does, telling observers of each change.
 */
public class PhoneDataProvider extends ContentProvider {
    /** Every cursor handed out, so a test can tell whether the reader closed it. */
    public static final List<Cursor> cursors = new ArrayList<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE pdu (address TEXT, date INTEGER, read INTEGER)");
        db.execSQL("CREATE TABLE data (display_name TEXT, data1 TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return "mms".equals(uri.getAuthority()) ? "pdu" : "data";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        changed(uri);
        return row;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Always null in this stub, unlike the contacts and MMS providers, which return a MIME type
     * for their URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), selection, selectionArgs);
        changed(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, selection, selectionArgs);
        changed(uri);
        return count;
    }
}

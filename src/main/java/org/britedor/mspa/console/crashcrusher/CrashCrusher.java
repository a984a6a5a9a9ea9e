package org.britedor.mspa.console.crashcrusher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.britedor.mspa.console.utils.FileLogger;

import sw.viewer.connection.structs.HttpPoster;

/**
 * Keeps crash records in a small SQLite table on the device (addCrash runs inside the uncaught
 * exception handler, so it writes at once) and sends them at the next start: each record that the
 * server takes is deleted, the others stay for the next try.
 */
public class CrashCrusher extends SQLiteOpenHelper {
    /** Where crash reports are posted (the console web service's host). */
    public static final String CRASH_REPORT_URL = "https://techws.legacy-service.example/comserver/consolews/crash_report.php";

    /**
     * Renaming this starts a fresh, empty store; records kept under the old name are no longer
     * read.
     */
    private static final String DATABASE_NAME = "crashcrusher.db";
    /**
     * Raising this runs onUpgrade, which drops the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String CRASH_TABLE_NAME = "crashes";
    private static final String CRASH_ID = "_id";
    /**
     * Order matters: toValues and fromCursor index by these positions. Changing the set needs a
     * version change, since onCreate runs only for a new database.
     */
    private static final String[] COLUMNS = {"techid", "device", "display", "techname", "serverid",
            "sessionid", "trace", "log", "msg", "line", "version"};

    private final Context context;

    public CrashCrusher(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public boolean addCrash(CrashRecord record) {
        // Catches every Exception, logs it and returns false instead of throwing, which suits a
        // caller inside the crash handler.
        try {
            FileLogger.writeLog("[CrashCrusher] addCrash");
            String[] values = toValues(record);
            ContentValues row = new ContentValues();
            for (int i = 0; i < COLUMNS.length; i++) {
                // A null field is put as NULL and later read back as null.
                row.put(COLUMNS[i], values[i]);
            }
            SQLiteDatabase db = getWritableDatabase();
            long id = db.insert(CRASH_TABLE_NAME, null, row);
            // Closed right after the insert, leaving no open handle when the process ends.
            db.close();
            // insert returns -1 on failure rather than throwing.
            return id != -1;
        } catch (Exception ex) {
            FileLogger.writeLog("[CrashCrusher] addCrash - Exception: " + ex.getLocalizedMessage());
            return false;
        }
    }

    /** Posts every stored record, one request each; a record is deleted once the server took it. */
    public void sendStoredCrashes() {
        try {
            List<Long> ids = new ArrayList<>();
            List<CrashRecord> records = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase();
            // Rows come in _id order, so requests are started in that order.
            Cursor cursor = db.query(CRASH_TABLE_NAME, null, null, null, null, null, CRASH_ID);
            while (cursor.moveToNext()) {
                // ids and records grow together, so index i of one matches index i of the other.
                ids.add(cursor.getLong(cursor.getColumnIndexOrThrow(CRASH_ID)));
                records.add(fromCursor(cursor));
            }
            cursor.close();
            // Closed before posting; the response callbacks open the database again to delete.
            db.close();
            FileLogger.writeLog("[CrashCrusher] sendStoredCrashes - Stored: " + records.size());

            // Each post is asynchronous, so this loop only starts the requests; an empty table
            // posts nothing.
            for (int i = 0; i < records.size(); i++) {
                sendCrash(ids.get(i), records.get(i));
            }
        } catch (Exception ex) {
            FileLogger.writeLog("[CrashCrusher] sendStoredCrashes - Exception: " + ex.getLocalizedMessage());
        }
    }

    private void sendCrash(final long id, CrashRecord record) {
        RequestParams params = new RequestParams();
        String[] values = toValues(record);
        for (int i = 0; i < COLUMNS.length; i++) {
            params.put(COLUMNS[i], values[i]);
        }
        // Sent with every report but never stored.
        params.put("console_type", "android");

        HttpPoster poster = new HttpPoster(context);
        poster.post(CRASH_REPORT_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FileLogger.writeLog("[CrashCrusher] sendCrash - onSuccess - Id: " + id);
                // Only a success response deletes the record; on failure it stays and is posted
                // again on the next sendStoredCrashes.
                deleteCrash(id);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                FileLogger.writeLog("[CrashCrusher] sendCrash - onFailure - Status: " + statusCode);
            }
        });
    }

    private void deleteCrash(long id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The id is passed as a bound argument; deleting an id that is already gone removes
            // nothing.
            db.delete(CRASH_TABLE_NAME, CRASH_ID + " = ?", new String[]{String.valueOf(id)});
            db.close();
        } catch (Exception ex) {
            FileLogger.writeLog("[CrashCrusher] deleteCrash - Exception: " + ex.getLocalizedMessage());
        }
    }

    private static String[] toValues(CrashRecord record) {
        // Order must match COLUMNS.
        return new String[]{record.techId, record.device, record.display, record.techName, record.serverId,
                record.sessionId, record.trace, record.log, record.message, record.line, record.appVersion};
    }

    private static CrashRecord fromCursor(Cursor cursor) {
        String[] values = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            values[i] = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[i]));
        }
        CrashRecord record = new CrashRecord();
        record.techId = values[0];
        record.device = values[1];
        record.display = values[2];
        record.techName = values[3];
        record.serverId = values[4];
        record.sessionId = values[5];
        record.trace = values[6];
        record.log = values[7];
        record.message = values[8];
        record.line = values[9];
        record.appVersion = values[10];
        return record;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat call harmless; every data column is TEXT.
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + CRASH_TABLE_NAME + " (" + CRASH_ID + " INTEGER PRIMARY KEY");
        for (String column : COLUMNS) {
            create.append(", ").append(column).append(" TEXT");
        }
        create.append(")");
        db.execSQL(create.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored record, so crashes not yet sent are lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + CRASH_TABLE_NAME);
        onCreate(db);
    }
}

package sw.viewer.fragments.registry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The vault's secrets and what was done with them, kept on the device (no server holds the vault):
 * table secrets (name, value) and table history (time, action "added" or "copied", secret name).
 */
public class VaultHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vault.db";
    /**
     * Raising this runs onUpgrade on existing databases, which alters no table.
     */
    private static final int DATABASE_VERSION = 1;

    public VaultHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Names are not unique. The same name can be added twice, and both rows are kept and
        // listed.
        db.execSQL("CREATE TABLE secrets (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, time INTEGER NOT NULL, action TEXT NOT NULL, name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addSecret(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        getWritableDatabase().insert("secrets", null, values);
        // Every stored secret also leaves an "added" entry in the history.
        addHistory("added", name);
    }

    public void addHistory(String action, String name) {
        ContentValues values = new ContentValues();
        // Milliseconds since the epoch. The history screen parses this back from text.
        values.put("time", System.currentTimeMillis());
        values.put("action", action);
        values.put("name", name);
        getWritableDatabase().insert("history", null, values);
    }

    /** The secrets by name: each {name, value}. */
    public List<String[]> getSecrets() {
        List<String[]> secrets = new ArrayList<>();
        // Ties on name fall back to insertion order, so the order is the same on each read and
        // list positions stay stable.
        try (Cursor cursor = getReadableDatabase().query("secrets", new String[]{"name", "value"}, null, null, null, null, "name, _id")) {
            while (cursor.moveToNext()) {
                secrets.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return secrets;
    }

    /** The history, newest first: each {time in ms, action, name}. */
    public List<String[]> getHistory() {
        List<String[]> history = new ArrayList<>();
        // Row ids grow with each insert, so _id DESC gives newest first.
        try (Cursor cursor = getReadableDatabase().query("history", new String[]{"time", "action", "name"}, null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                history.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        }
        return history;
    }
}

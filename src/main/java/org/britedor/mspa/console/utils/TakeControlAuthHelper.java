/*
 * SQLite helper for one users table holding user name and secret pairs. SQLiteOpenHelper calls
 * onCreate when the database is first created and onUpgrade when DATABASE_VERSION rises. addUser
 * and deleteUser take an already open database instead of opening one themselves. Both build their
 * WHERE clause with sqlEscapeString, so quotes in a name are escaped inside the SQL literal.
 */
package org.britedor.mspa.console.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TakeControlAuthHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "takecontrolauth.db";
    /**
     * Raising this runs onUpgrade, which drops and recreates the table.
     */
    private static  final int DATABASE_VERSION = 1;
    private static final String USER_TABLE_NAME = "users";
    private static final String USER_ID = "_id";
    private static final String NAME_COLUMN = "user";
    private static final String SECRET_COLUMN = "secret";

    public TakeControlAuthHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Updates the secret on every row with this name and inserts a new row only when none matched.
     * The schema has no UNIQUE constraint on user, so this update-then-insert order is what keeps
     * one row per name written here. An insert failure returns -1, which is only logged.
     */
    public void addUser(SQLiteDatabase db, String name, String secret){
        try{
            FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] addNewUser - User: " + name);
            ContentValues values = new ContentValues();

            values.put(NAME_COLUMN, name);
            values.put(SECRET_COLUMN, secret);

            int rowsAffected = db.update(USER_TABLE_NAME, values, NAME_COLUMN + " = " + DatabaseUtils.sqlEscapeString(name), null);
            if(rowsAffected == 0) {
                FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] addNewUser - Insert");
                long id = db.insert(USER_TABLE_NAME, null, values);
                FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] addNewUser - Insert result: " + id);
            }
        }catch(Exception ex){
            FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] addNewUser - Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Returns true only when exactly one row was deleted. No match returns false, and so would two
     * duplicate rows even though both are removed.
     */
    public boolean deleteUser(SQLiteDatabase db, String user){
        try{
            FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] deleteUser - User: " + user);
            int result = db.delete(USER_TABLE_NAME, NAME_COLUMN + " = " + DatabaseUtils.sqlEscapeString(user), null);

            if(result == 1){
                FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] deleteUser - Deleted");
                return true;
            }
            else{
                FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] deleteUser - Error deleting: " + result);
                return false;
            }
        }catch(Exception ex){
            FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] deleteUser - Exception: " + ex.getLocalizedMessage());
            return false;
        }
    }

    /**
     * user and secret are NOT NULL, so adding a null name or secret fails and is logged by
     * addUser. IF NOT EXISTS lets onUpgrade call this again safely.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s TEXT NOT NULL)";
            db.execSQL(String.format(CREATE_USER_TABLE, USER_TABLE_NAME, USER_ID, NAME_COLUMN, SECRET_COLUMN));
        }catch(Exception ex){
            FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] onCreate - Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Drops every stored user and secret and rebuilds an empty table through onCreate; no data is
     * carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
            onCreate(db);
        }catch(Exception ex){
            FileLogger.writeLog("[TakeControlAuthenticatorSQLiteHelper] onUpgrade - Exception: " + ex.getLocalizedMessage());
        }
    }
}

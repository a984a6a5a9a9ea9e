package org.britedor.mspa.console;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import b.a.b.n;

import c.a.a.a.g;

import org.britedor.mspa.console.utils.TakeControlAuthHelper;

public class QRCodeReader extends AppCompatActivity implements c.a.a.b.a_2.b_2 {
    private c.a.a.b.a_2 scannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new c.a.a.b.a_2(this) {

            @Override
            protected g a(Context context) {
                // Disable the laser line of the viewfinder
                g ret = super.a(context);
                // The viewfinder is kept but its laser line is turned off.
                ret.setLaserEnabled(false);
                return ret;
            }
        };

        // Set the scanner view as the content view
        setContentView(scannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        scannerView.setResultHandler(this);
        // Start camera on resume
        scannerView.e();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        scannerView.g();
    }

    @Override
    public void h(n rawResult) {
        // Both the scanned text and the second value from the result are written to the error log.
        Log.e("tag", rawResult.f());
        Log.e("tag", rawResult.b().toString());

        SharedPreferences loginCredentials = this.getSharedPreferences("loginCredentials", 0);
        String username = loginCredentials.getString("username", "");
        // The scan is stored only for a logged-in user. Without a stored username the result is
        // discarded and the caller gets RESULT_CANCELED.
        if (!username.isEmpty()) {
            TakeControlAuthHelper dbHelper = new TakeControlAuthHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The scanned text is saved against the current username in the local database. The
            // database is closed before the activity finishes.
            dbHelper.addUser(db, username, rawResult.f());
            dbHelper.close();

            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

package org.britedor.mspa.console;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.britedor.mspa.console.utils.TakeControlAuthHelper;

public class QRCodeReader extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this) {

            @Override
            protected IViewFinder createViewFinderView(Context context) {
                // Disable the laser line of the viewfinder
                IViewFinder ret = super.createViewFinderView(context);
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
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Only the code's format is written to the error log: the scanned text is a credential.
        Log.e("tag", rawResult.getBarcodeFormat().toString());

        SharedPreferences loginCredentials = this.getSharedPreferences("loginCredentials", MODE_PRIVATE);
        String username = loginCredentials.getString("username", "");
        // The scan is stored only for a logged-in user. Without a stored username the result is
        // discarded and the caller gets RESULT_CANCELED.
        if (!username.isEmpty()) {
            TakeControlAuthHelper dbHelper = new TakeControlAuthHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The scanned text is saved against the current username in the local database. The
            // database is closed before the activity finishes.
            dbHelper.addUser(db, username, rawResult.getText());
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

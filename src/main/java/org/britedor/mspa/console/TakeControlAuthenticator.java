package org.britedor.mspa.console;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.FileLogger;

public class TakeControlAuthenticator extends AppCompatActivity {

    private void showResultAndFinish(String result, int colorID, int resultCode) {
        setResult(resultCode);
        Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), result, Snackbar.LENGTH_LONG);
        View sbView = sb.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, colorID));

        sb.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                finish();
            }
        });

        sb.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FileLogger.writeLog("[TakeControlAuthenticator] - onActivityResult - Request: " + requestCode + " | Result: " + resultCode);

        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                showResultAndFinish("RESULT_OK", R.color.Green, Activity.RESULT_OK);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showResultAndFinish("RESULT_CANCELED", R.color.Red, Activity.RESULT_CANCELED);
            } else {
                showResultAndFinish("Error", R.color.Red, Activity.RESULT_CANCELED);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_control_authenticator);

        try {
            // Without a secure lock screen (or before Android 6.0) there is no credential to
            // confirm: the caller gets a refusal rather than a screen that never finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ConsoleUtils.checkPhoneLockSecurity(this)) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                if (keyguardManager != null) {
                    Intent intent = keyguardManager.createConfirmDeviceCredentialIntent("Title", "Description");
                    startActivityForResult(intent, 0);
                } else {
                    showResultAndFinish("Error Service", R.color.Red, Activity.RESULT_CANCELED);
                }
            } else {
                showResultAndFinish("Error", R.color.Red, Activity.RESULT_CANCELED);
            }
        } catch (Exception e) {
            showResultAndFinish("Exception", R.color.Red, Activity.RESULT_CANCELED);
        }
    }
}

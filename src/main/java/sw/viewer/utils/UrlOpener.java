package sw.viewer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import sw.viewer.utils.crypto.DeviceHasher;

/**
 * Small helpers shared by the console and the session screens: opening links, network state,
 * coloured snackbars and the values that sign or salt what the app sends and stores.
 */
public class UrlOpener {

    /** Opens the URL in the browser; from a non-activity context the browser gets a new task. */
    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws
        // an exception.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only shows that a default network exists, not that it is connected or can reach the
        // internet.
        return cm.getActiveNetworkInfo() != null;
    }

    /** Shows text on a snackbar over view; duration is a Snackbar length, colorRes its background. */
    public static void showSnackbar(Context context, View view, String text, int duration, int colorRes) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        // colorRes is a colour resource id, resolved through context.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, colorRes));
        snackbar.show();
    }

    /** Signature of a request: the lowercase hex SHA-256 of the text (which holds the shared secret). */
    public static String sign(String text) throws NoSuchAlgorithmException {
        // The text is encoded as UTF-8, so non-ASCII text gives the same signature on every
        // device.
        return new DeviceHasher().hash(text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean isValidEmail(String email) {
        // Null counts as invalid rather than throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Salt for the keys that encrypt values stored on this device: made once per installation and
     * kept in the app's preferences, so stored values can be decrypted again later.
     */
    public static String getAppSalt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appSalt", Context.MODE_PRIVATE);
        String salt = preferences.getString("salt", "");
        // On the first call for this installation nothing is stored yet, so a random UUID becomes
        // the salt.
        if (salt.isEmpty()) {
            salt = UUID.randomUUID().toString();
            // apply writes to disk in the background, but later reads in this process see the new
            // salt at once; clearing the app's data loses it.
            preferences.edit().putString("salt", salt).apply();
        }
        return salt;
    }
}

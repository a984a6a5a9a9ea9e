/*
 * Static helpers for the console: toolbar color animation, device lock and network checks, input
 * and email validation, stream and file reading, a string digest, and notification cleanup. Three
 * methods keep one Intent in a caller-named SharedPreferences file under one shared key.
 * saveIntentToPreferences serializes it to a URI string, getIntentFromPreferences parses it back,
 * and deleteIntentFromPreferences removes it, so all three must get the same PREFS_NAME. Most
 * failures are logged through FileLogger and turned into false, null or a no-op. readStream and
 * readFile instead pass IOException on to the caller.
 */
package org.britedor.mspa.console.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Patterns;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.britedor.mspa.console.ConsoleService;
import org.britedor.mspa.console.utils.hash.Md5Digest;

public class ConsoleUtils {
    /**
     * The one preferences key used by save, get and delete; changing it orphans any Intent already
     * stored under the old key.
     */
    private static String intentPrefKey = "MSPBackgroundIntent";

    /**
     * Fades the toolbar background from its current color to newColor over 300 ms with ARGB
     * interpolation, so alpha is blended too. A null background starts from transparent; any other
     * background must be a ColorDrawable or the cast throws.
     */
    public static void animateToolbarColor(final Toolbar toolbar, int newColor) {
        int colorFrom = Color.TRANSPARENT;
        if (toolbar.getBackground() != null) {
            colorFrom = ((ColorDrawable) toolbar.getBackground()).getColor();
        }
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, newColor);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                toolbar.setBackgroundColor((int) animator.getAnimatedValue());

            }

        });
        colorAnimation.start();
    }

    /**
     * Returns true only on API 23 or later when KeyguardManager.isDeviceSecure reports a secure
     * lock screen. Older SDKs, a missing KeyguardManager and any exception all log and return
     * false.
     */
    public static boolean checkPhoneLockSecurity(Activity context){
        FileLogger.writeLog("[Utils] - checkPhoneLockSecurity");
        try{
            boolean hasSecureLock = false;
            int sdk = Build.VERSION.SDK_INT;
            if(sdk >= Build.VERSION_CODES.M) {
                //Need API >= 23
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager != null) {
                    hasSecureLock = keyguardManager.isDeviceSecure();

                    if (hasSecureLock) {
                        FileLogger.writeLog("[Utils] - checkPhoneLockSecurity - Keyguard secure");
                        return true;
                    } else {
                        FileLogger.writeLog("[Utils] - checkPhoneLockSecurity - Keyguard not secure");
                        return false;
                    }

                } else {
                    FileLogger.writeLog("[TakeControlAuthenticator] - checkPhoneLockSecurity - Cannot get keyguard");
                    return false;
                }
            }
            else{
                FileLogger.writeLog("[TakeControlAuthenticator] - checkPhoneLockSecurity - Old SDK - " + sdk);
                return false;
            }

        }catch(Exception e){
            FileLogger.writeLog("[TakeControlAuthenticator] - checkPhoneLockSecurity - Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * An empty string fails because of the + quantifier. A null input makes matcher throw, which
     * is caught, logged and returned as false.
     */
    public static Boolean isValidInput(String input){
        try{
            Pattern regex = Pattern.compile("^[a-zA-Z0-9._%+-@ \\p{Alnum}\\p{Punct}]+$");
            return regex.matcher(input).matches();
        }catch(Exception ex){
            FileLogger.writeLog("[Utils::checkIfHasInvalidCharacters] - Error: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Rejoins lines with "\n" using the default charset, so line endings are normalized and
     * non-empty output always ends in a newline: "a\r\nb" becomes "a\nb\n", and an empty stream
     * gives "".
     */
    public static String readStream(InputStream stream) throws IOException {
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(stream));
        StringBuilder response = new StringBuilder();
        String readLine;
        // Closed even when a read fails; closing the reader closes the stream under it.
        try {
            while (((readLine = reader.readLine()) != null)) {
                response.append(readLine).append("\n");
            }
        } finally {
            reader.close();
        }
        return response.toString();
    }

    /**
     * Case-insensitive, so "YES" and "On" are true; null, "0", "2" and " yes" with a leading space
     * are false.
     */
    public static boolean isTruthy(String value) {
        return "1".equalsIgnoreCase(value) ||
                "yes".equalsIgnoreCase(value) ||
                "true".equalsIgnoreCase(value) ||
                "on".equalsIgnoreCase(value);
    }

    /**
     * apply() writes asynchronously, so the removal may not be on disk yet when this returns.
     */
    public static void deleteIntentFromPreferences(Context ctx, String PREFS_NAME){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        try {
            prefs.edit().remove(intentPrefKey).apply();
        }
        catch(Exception ex){
            FileLogger.writeLog("[Utils::DeleteIntentFromPreferences] - Error deleting intent: " + ex.getMessage());
        }
    }

    /**
     * Each cancel has its own try, so a failure on the pending-request ID still lets the
     * background ID be cancelled.
     */
    public static void dismissPendingNotifications(Context c){
        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Activity.NOTIFICATION_SERVICE);
        try {
            notificationManager.cancel(ConsoleService.PENDING_NOTIFICATION_ID);
        } catch(Exception e){
            FileLogger.writeLog("[Console::DismissPendingNotifications] - Error dismissing pending notifications ConsoleMainType...probably doesn't have notifications to clean: " + e.getMessage());
        }
        try {
            notificationManager.cancel(ConsoleService.BACKGROUND_NOTIFICATION_ID);
        } catch(Exception e){
            FileLogger.writeLog("[Console::DismissPendingNotifications] - Error dismissing pending notifications Error Type...probably doesn't have notifications to clean: " + e.getMessage());
        }
    }

    /**
     * Returns null when nothing is stored under the key or when the stored URI fails to parse; a
     * parse failure is also logged.
     */
    public static Intent getIntentFromPreferences(Context ctx, String PREFS_NAME){
        Intent intent = null;
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uri = prefs.getString(intentPrefKey, null);

        if(uri != null){
            try {
                intent = Intent.parseUri(uri, 0);
            }catch(URISyntaxException ex){
                FileLogger.writeLog("[Utils] GetIntentFromPreferences exception: " + ex.getLocalizedMessage());
            }
        }
        return intent;

    }

    /**
     * Text passes through readStream, so it gets the same line normalization; a missing file
     * throws FileNotFoundException from the stream constructor.
     */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        FileInputStream stream = new FileInputStream(file);
        String text = readStream(stream);
        stream.close();
        return text;

    }

    /**
     * Only checks that an active network info object exists; its connection state is not examined.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Characters outside ISO-8859-1 are encoded as '?' before hashing, so strings that differ only
     * in such characters give the same hex digest. A null message throws NullPointerException.
     */
    public static String hashString ( String message ) {

        Md5Digest md5 = new Md5Digest ();
        byte [] bytes = message.getBytes(StandardCharsets.ISO_8859_1);
        md5.hashBuffer(bytes);
        return md5.getHexDigest();

    }

    /**
     * Stores the Intent as an intent-scheme URI string, replacing any earlier one under the same
     * key; apply() writes asynchronously.
     */
    public static void saveIntentToPreferences(Intent intent, Context ctx, String PREFS_NAME){
        SharedPreferences.Editor prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        String uri = intent.toUri(Intent.URI_INTENT_SCHEME);

        try {
            prefs.putString(intentPrefKey, uri).apply();
        }
        catch(Exception ex){
            FileLogger.writeLog("[Utils::SaveIntentOnPreferences] - Error saving intent: " + ex.getMessage());
        }
    }
}

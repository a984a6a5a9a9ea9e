/*
 * Drives a fingerprint login page: when the page is shown, it creates an AES key in the Android
 * keystore that needs user authentication, wraps a cipher on that key in a CryptoObject, and asks
 * FingerprintManager to authenticate, reporting progress in two text views. Both
 * setUserVisibleHint and onCreateView lead into updateFingerprintState, which either starts
 * listening or asks the user to enrol a fingerprint. The steps startListener, createKey,
 * initCipher and startAuth must run in that order, since each reads the keyStore, cipher or
 * cryptoObject field set by the step before it. setLoginActivity must be called before the view is
 * created. A successful match hands off to the login form after a short delay.
 */
package org.britedor.mspa.console.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;

public class FingerprintFragment extends Fragment {
    private NewLogin loginActivity;
    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Set by startAuth each time a request starts; onPause and hiding the page cancel it and put
     * null back, so a non-null value means a request may still be running.
     */
    public CancellationSignal cancellationSignal;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private TextView statusText;
    private TextView titleText;
    /**
     * Last value given to setUserVisibleHint; onCreateView uses it to start a page made visible
     * before its view existed, and the error callback uses it to tell whether the page is hidden.
     */
    private boolean userVisible;

    private SharedPreferences loginCredentialsPrefs;

    /**
     * Restores the neutral prompt in white after a failure or help message; it is posted on
     * statusText with a delay, and each callback removes any pending copy first so at most one is
     * queued.
     */
    private Runnable resetStatusRunnable = new Runnable() {
        @TargetApi(23)
        @Override
        public void run() {
            statusText.setText(R.string.fingerprint_check);
            statusText.setTextColor(loginActivity.getColor(R.color.White));
        }
    };

    /**
     * Resets the title and status to the neutral prompt, then decides how to start. The preference
     * key is "fingerprint" followed by the stored username, with 2 as the default, and only the
     * value 1 starts listening at once, skipping the permission and enrolment checks. For example,
     * user "tech1" with fingerprinttech1 = 1 listens directly, while a missing key, read as 2,
     * falls through to the checks.
     */
    @TargetApi(23)
    private void updateFingerprintState() {
        titleText.setText(R.string.fingerprint_login);
        statusText.setText(R.string.fingerprint_check);
        statusText.setTextColor(loginActivity.getColor(R.color.White));

        if (loginCredentialsPrefs.getInt("fingerprint" + loginCredentialsPrefs.getString("username", ""), 2) == 1) startListener();
        else {
            // Without the fingerprint permission nothing more happens, and the neutral prompt set
            // above stays on screen.
            if (ContextCompat.checkSelfPermission(loginActivity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) return;

            if (fingerprintManager.hasEnrolledFingerprints()) {
                FileLogger.writeLog("[NewLoginFingerprint] - Fingerprint configured");

                statusText.setText(R.string.fingerprint_check);

                startListener();
            } else {
                FileLogger.writeLog("[NewLoginFingerprint] - Fingerprint not configured");

                // With no enrolled fingerprint, the page asks the user to add one and does not
                // listen.
                titleText.setText(R.string.fingerprint_login_ask);
                statusText.setText(R.string.fingerprint_add);
            }
        }
    }

    /**
     * Generates an AES key under the alias "yourKey" for CBC mode with PKCS7 padding, for
     * encryption and decryption. It runs on every startListener call, so each new listen generates
     * a key again. Any failure is only logged; the caller still goes on to initCipher, whose false
     * result is what stops authentication.
     */
    @TargetApi(23)
    private void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore"
            );

            // The Android keystore must be loaded, with a null parameter, before it is used.
            keyStore.load(null);

            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(
                            "yourKey",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                    )
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7
                            )
                            .build()
            );

            keyGenerator.generateKey();
        } catch (Exception e) {
            FileLogger.writeLog("[NewLoginFingerprint] - generateKey - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Authentication starts only when initCipher returns true; any exception is logged and not
     * passed to the caller.
     */
    @TargetApi(23)
    private void startListener() {
        FileLogger.writeLog("[NewLoginFingerprint] - startFingerprintListener");

        try {
            createKey();

            if (initCipher()) {
                cryptoObject = new FingerprintManager.CryptoObject(cipher);

                startAuth();
            }
        } catch (Exception e) {
            FileLogger.writeLog("[NewLoginFingerprint] - startFingerprintListener - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stops any running request when the fragment pauses. Nothing here restarts it on resume;
     * listening begins again only through setUserVisibleHint(true) or onCreateView.
     */
    @Override
    @TargetApi(16)
    public void onPause() {
        super.onPause();

        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    @TargetApi(16)
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FileLogger.writeLog("[NewLoginFingerprint] - setUserVisibleHint - " + isVisibleToUser);

        userVisible = isVisibleToUser;

        // Becoming visible starts listening, and becoming hidden cancels it. Each time the page
        // becomes visible, a new key is created and a new authentication starts. A page made
        // visible before its view exists starts once the view is created.
        if (isVisibleToUser) {
            // titleText stays null until onCreateView runs, so it serves as the check that the
            // views exist.
            if (titleText != null) updateFingerprintState();
        }
        else {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }

    /**
     * Builds an AES/CBC/PKCS7Padding cipher and initialises it for encryption with the "yourKey"
     * key. It reloads the keyStore field that createKey sets, so createKey must have run first; if
     * keyStore is still null, the exception that follows is caught like any other. Returns true
     * only when every step succeeds.
     */
    @TargetApi(23)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7
            );

            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey("yourKey", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            return true;
        } catch (Exception e) {
            FileLogger.writeLog("[NewLoginFingerprint] - generateKey - Exception: " + e.getLocalizedMessage());

            return false;
        }
    }

    /**
     * Must be called before the view is created, because onCreateView and every colour lookup read
     * this activity.
     */
    public void setLoginActivity(NewLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * Starts one fingerprint request using cryptoObject, so initCipher must have succeeded first.
     * The new CancellationSignal is stored before the permission check, so onPause and hiding can
     * still cancel safely when the permission is missing and nothing was started.
     */
    @TargetApi(23)
    public void startAuth() {
        FileLogger.writeLog("[NewLoginFingerprint] - startAuth");

        cancellationSignal = new CancellationSignal();

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) return;

        fingerprintManager.authenticate(
                cryptoObject,
                cancellationSignal,
                0 /* flags */,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId,
                                                      CharSequence errString) {
                        super.onAuthenticationError(errMsgId, errString);

                        FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationError - " + errMsgId + " - " + errString);

                        statusText.setText(errString);
                        statusText.setTextColor(loginActivity.getColor(R.color.Red));

                        // Drops any pending reset so it cannot overwrite the error text shown
                        // above.
                        statusText.removeCallbacks(resetStatusRunnable);

                        // On a hidden page, an error, such as one that follows cancellation, is
                        // replaced at once by the neutral prompt, so the page shows the prompt
                        // when it is next visible.
                        if (!userVisible) {
                            titleText.setText(R.string.fingerprint_login);
                            statusText.setText(R.string.fingerprint_check);
                            statusText.setTextColor(loginActivity.getColor(R.color.White));
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();

                        FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationFailed");

                        // A finger that does not match shows the red failure text for 1600 ms,
                        // then the reset runnable restores the prompt; a second failure inside
                        // that window restarts the 1600 ms.
                        statusText.setText(getActivity().getString(R.string.fingerprint_login_failed));
                        statusText.setTextColor(loginActivity.getColor(R.color.Red));

                        statusText.removeCallbacks(resetStatusRunnable);

                        statusText.postDelayed(resetStatusRunnable, 1600);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId,
                                                     CharSequence helpString) {
                        super.onAuthenticationHelp(helpMsgId, helpString);

                        FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationHelp - " + helpMsgId + " - " + helpString);

                        // Help hints use the same cycle as a failure: red text, then the prompt
                        // returns after 1600 ms.
                        statusText.setText(helpString);
                        statusText.setTextColor(loginActivity.getColor(R.color.Red));

                        statusText.removeCallbacks(resetStatusRunnable);

                        statusText.postDelayed(resetStatusRunnable, 1600);
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            FingerprintManager.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);

                        FileLogger.writeLog("[NewLoginFingerprint] - onAuthenticationSucceeded");

                        // Removing the pending reset keeps the green success text from being
                        // replaced by the prompt before the login starts.
                        statusText.removeCallbacks(resetStatusRunnable);

                        statusText.setText(getString(R.string.success));
                        statusText.setTextColor(loginActivity.getColor(R.color.Green));

                        // The success text shows for 1000 ms before the login runs, using the
                        // stored credentials as requested by fingerprintLogin(true).
                        statusText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loginActivity.loginFormFragment.fingerprintLogin(true);
                            }
                        }, 1000);
                    }
                },
                null);
    }

    @Override
    @TargetApi(23)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance, and so fields such as loginActivity and userVisible, across
        // configuration changes.
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.new_login_fingerprint, container, false);

        statusText = view.findViewById(R.id.tvFingerprint);
        titleText = view.findViewById(R.id.tvFingerprintTitle);

        // The "loginCredentials" preferences, from which updateFingerprintState reads the stored
        // username and the per-user fingerprint setting.
        loginCredentialsPrefs = loginActivity.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

        fingerprintManager = loginActivity.getSystemService(FingerprintManager.class);

        // Starts here for a page that was made visible before its view existed.
        if (userVisible) updateFingerprintState();

        return view;
    }
}

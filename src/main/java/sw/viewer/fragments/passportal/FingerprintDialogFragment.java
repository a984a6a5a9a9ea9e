package sw.viewer.fragments.passportal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;

import sw.viewer.adapters.OnIndexSelectedListener;

/**
 * Asks for a fingerprint through the platform FingerprintManager while it is shown. In enrol mode
 * it offers fingerprint login (after a password login, or from the settings); in check mode it logs
 * in with a fingerprint. The listener gets 0 = use the password instead, 1 = fingerprint accepted
 * (enable it / logged in), 2 = cancelled. On 1 the caller dismisses the dialog; on 0 and 2 the
 * dialog has already gone.
 */
public class FingerprintDialogFragment extends DialogFragment {
    /**
     * Values passed to the listener, as listed in the class comment.
     */
    private static final int RESULT_USE_PASSWORD = 0;
    private static final int RESULT_FINGERPRINT = 1;
    private static final int RESULT_CANCEL = 2;

    /**
     * Set through setLoginActivity or setActivity before the dialog is shown. startListening and
     * the status colours need it.
     */
    private Activity activity;
    private boolean enrollMode;
    private String enrollTitle = "";
    private String enrollText = "";
    private String checkTitle = "";
    private String checkText = "";
    private OnIndexSelectedListener listener;

    /**
     * Non-null only while an authentication is running. It is set to null on success and on stop,
     * so the error callback can tell a cancel from a real error.
     */
    private CancellationSignal cancellationSignal;
    private TextView titleText;
    private TextView statusText;
    /**
     * The layout's own text colours, saved so that the red of a failure can be undone.
     */
    private ColorStateList statusColors;

    /**
     * Puts the mode's text back in its normal colour after a failed try or a hint.
     */
    private final Runnable resetStatusRunnable = new Runnable() {
        @Override
        public void run() {
            statusText.setText(enrollMode ? enrollText : checkText);
            statusText.setTextColor(statusColors);
        }
    };

    public void setLoginActivity(NewLogin loginActivity) {
        this.activity = loginActivity;
    }

    public void setActivity(Console console) {
        this.activity = console;
    }

    /** True: offer to enable fingerprint login; false: log in (or confirm) with a fingerprint. */
    public void setEnrollMode(boolean enrollMode) {
        this.enrollMode = enrollMode;
    }

    public void setEnrollTexts(String title, String text) {
        this.enrollTitle = title;
        this.enrollText = text;
    }

    public void setCheckTexts(String title, String text) {
        this.checkTitle = title;
        this.checkText = text;
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No platform title bar, because the layout shows its own title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);

        titleText = view.findViewById(R.id.tvFingerprintTitle);
        statusText = view.findViewById(R.id.tvFingerprint);
        Button passwordButton = view.findViewById(R.id.btnUsePassword);
        Button cancelButton = view.findViewById(R.id.btnCancel);
        statusColors = statusText.getTextColors();

        titleText.setText(enrollMode ? enrollTitle : checkTitle);
        statusText.setText(enrollMode ? enrollText : checkText);

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes before the result is sent, as the class comment promises for
                // results 0 and 2.
                dismissAllowingStateLoss();
                sendResult(RESULT_USE_PASSWORD);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                sendResult(RESULT_CANCEL);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // FingerprintManager exists only from API 23. Below that nothing listens, and the buttons
        // are the only way on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor whenever the dialog leaves the front; onResume starts it again.
        stopListening();
    }

    /** Back or a tap outside the dialog counts as cancel. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A button click uses dismiss, which does not call onCancel, so each way out sends exactly
        // one result.
        sendResult(RESULT_CANCEL);
    }

    private void sendResult(int index) {
        FileLogger.writeLog("[FingerprintDialog] result: " + index);
        if (listener != null)
            listener.onIndexSelected(index);
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared right after cancel, so the error callback that the cancel causes returns
            // early.
            cancellationSignal = null;
        }
        // A pending reset of the text is dropped together with the listening.
        statusText.removeCallbacks(resetStatusRunnable);
    }

    /**
     * Listens for a finger while the dialog is in front. Without the permission, the hardware or an
     * enrolled finger nothing is started, and the buttons are the only way on.
     */
    @TargetApi(23)
    private void startListening() {
        FingerprintManager fingerprintManager = activity.getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            FileLogger.writeLog("[FingerprintDialog] startListening - No fingerprint hardware");
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            FileLogger.writeLog("[FingerprintDialog] startListening - No fingerprint permission");
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            FileLogger.writeLog("[FingerprintDialog] startListening - No fingerprint enrolled");
            return;
        }

        cancellationSignal = new CancellationSignal();
        // No CryptoObject is passed, so success shows only that an enrolled finger matched. A null
        // handler delivers the callbacks on the main thread.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                FileLogger.writeLog("[FingerprintDialog] onAuthenticationError - " + errMsgId + " - " + errString);
                // A cancel from stopListening also ends here; the dialog is going then.
                if (cancellationSignal == null)
                    return;
                // An error ends this authentication. The text stays red with no reset, and
                // listening starts again only on the next onResume.
                statusText.removeCallbacks(resetStatusRunnable);
                statusText.setText(errString);
                statusText.setTextColor(ContextCompat.getColor(activity, R.color.Red));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                showForAWhile(helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                FileLogger.writeLog("[FingerprintDialog] onAuthenticationFailed");
                showForAWhile(activity.getString(R.string.fingerprint_login_failed));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                FileLogger.writeLog("[FingerprintDialog] onAuthenticationSucceeded");
                // Cleared so that a later stopListening does not cancel an authentication that has
                // already finished.
                cancellationSignal = null;
                statusText.removeCallbacks(resetStatusRunnable);
                statusText.setText(R.string.success);
                statusText.setTextColor(ContextCompat.getColor(activity, R.color.Green));
                // The dialog stays open showing success; the caller dismisses it.
                sendResult(RESULT_FINGERPRINT);
            }
        }, null);
    }

    /** Shows a failure or hint in red for 1600 ms, then the mode's text again. */
    private void showForAWhile(CharSequence message) {
        // Any pending reset is dropped first, so a quick second message is also shown for the full
        // 1600 ms.
        statusText.removeCallbacks(resetStatusRunnable);
        statusText.setText(message);
        statusText.setTextColor(ContextCompat.getColor(activity, R.color.Red));
        statusText.postDelayed(resetStatusRunnable, 1600);
    }
}

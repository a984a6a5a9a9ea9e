/*
 * Shows a bottom sheet where the user types an email address; OK opens the password recovery page
 * through UrlOpener with that address as a query parameter. setupDialog inflates the layout,
 * registers a callback so that dragging the sheet hidden dismisses the fragment, and wires the
 * buttons and the email field. onStart then caps the window width. OK is enabled only while the
 * trimmed text is non-empty and passes both ConsoleUtils checks, and setLoginActivity must be
 * called before Done or OK is used, since both use that activity.
 */
package org.britedor.mspa.console.login;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.utils.UrlOpener;

import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.ConsoleUtils;

public class ForgotPasswordSheet extends BottomSheetDialogFragment {

    /**
     * Used for the keyboard service and as the context for opening the URL; it stays null until
     * setLoginActivity is called.
     */
    private NewLogin loginActivity;

    private EditText emailInput;
    private Button okButton;
    private Button cancelButton;

    /**
     * Callback for the BottomSheet behavior
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {

            // A sheet swiped hidden is dismissed, so the fragment is removed rather than left
            // behind as an invisible dialog.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }

        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    private void sendPasswordRecovery(String email) {

        FileLogger.writeLog("[ForgotPasswordBottomSheet] forgotPassword - Email: " + email);

        dismissAllowingStateLoss();

        UrlOpener.openUrl("https://admin.console.example/sso/recover_password.php?email=" + Uri.encode(email), loginActivity);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Get display dimensions
        Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        // Set a maximum width for the bottom sheet
        int desiredWidth = Math.min(outMetrics.widthPixels, 1500);

        // Adjust the bottom sheet width
        getDialog().getWindow().setLayout(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = View.inflate(getContext(), R.layout.forgot_password_bottom_sheet, null);
        dialog.setContentView(view);
        // setContentView wraps the view in the sheet container, so the behavior is read from the
        // parent's CoordinatorLayout params. If it is not a BottomSheetBehavior, no callback is
        // added and hiding the sheet does not dismiss the fragment.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        if ((null != behavior) && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
        }

        /** Initialize internal vars */

        okButton = view.findViewById(R.id.btnOk);
        cancelButton = view.findViewById(R.id.btnCancel);
        emailInput = view.findViewById(R.id.etEmail);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPasswordRecovery(emailInput.getText().toString().trim());
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The text is cleared before the TextWatcher is added, so this does not fire the watcher,
        // and OK keeps its layout-defined enabled state until the first edit.
        emailInput.setText("");

        /** Setup Email input */

        int emailInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        emailInput.setSingleLine(true);
        emailInput.setInputType(emailInputType);
        emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                    emailInput.clearFocus();
                    return true;
                }

                return false;
            }
        });

        // Any layout change of the field, such as one caused by the keyboard resizing the window,
        // forces the sheet to expand so that the field stays in view.
        emailInput.addOnLayoutChangeListener (new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if ((null != behavior) && (behavior instanceof BottomSheetBehavior)) {
                    ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!emailInput.getText().toString().trim().isEmpty() &&
                        ConsoleUtils.isValidInput(emailInput.getText().toString().trim()) &&
                        ConsoleUtils.isValidEmail(emailInput.getText().toString().trim())) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void setLoginActivity(NewLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

}

/*
 * Runs the sign-in form in two steps. A pre-login POST returns one or more account options, and a
 * login POST to the chosen region's server returns the session data. The fragment may then offer
 * fingerprint sign-in, sends two follow-up actions, stores the credentials and session fields in
 * shared preferences, and starts the Console activity. Two-factor prompts, server errors, forced
 * login, kicking another signed-in tech and a custom login form in a WebView each open their own
 * dialog or bottom sheet, and many of these end by resetting the form. The state these steps share
 * is kept in fields: username, password, md5Password, region, loginToken and loginResponse.
 * setLoginActivity must run before onCreateView, because onCreateView reads preferences through
 * the activity.
 */
package org.britedor.mspa.console.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import sw.viewer.adapters.OnIndexSelectedListener;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.fragments.passportal.FingerprintDialogFragment;
import sw.viewer.utils.UrlOpener;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.LoginResponse;
import org.britedor.mspa.console.utils.xml.PreLoginResponse;

/**
 * Keeps its instance across configuration changes (setRetainInstance in onCreateView), so
 * loginResponse, activeDialog and the credential fields survive a rotation. The public methods
 * kickTech, cancelKick, cancelRegionSelect, loginWithToken, loginWithTokenAndRegion and
 * fingerprintLogin let code outside this class continue or abandon a sign-in that is already under
 * way.
 */
public class NewLoginPasswordFragment extends Fragment {

    /**
     * Host activity. It serves as the Context for dialogs, HTTP posters and preferences, and its
     * support fragment manager shows the sheets; it is null until setLoginActivity runs.
     */
    private NewLogin loginActivity;

    private Button loginButton;
    private EditText usernameField;
    private EditText passwordField;
    private Button forgotPasswordButton;
    private CheckBox rememberMeBox;

    /**
     * Parsed reply of the latest login POST. It is null until doLogin first succeeds, and
     * finishLogin sets it back to null after copying its fields. onResume reads it to leave the
     * form alone while a custom login form is pending, and fingerprintLogin reads it to skip a
     * second request once a success code is held.
     */
    private LoginResponse loginResponse;

    /**
     * One shared watcher is attached to both fields, so an edit in either one re-evaluates the
     * login button.
     */
    private TextWatcher inputWatcher;

    /**
     * Created in onCreateView as non-cancelable, so only code paths close it; most error and
     * cancel handlers dismiss it before giving the form back.
     */
    private ProgressDialog progressDialog;

    /**
     * WebView dialog for the custom login form. openPopupUrl replaces it on each call, and
     * handleRedirectUrl dismisses it.
     */
    private AlertDialog popupDialog;
    /**
     * Holds the two-factor or recovery-code dialog so that onPause can hide it and onResume can
     * show it again; the cancel buttons and finishLogin's delayed task clear it.
     */
    private AlertDialog activeDialog;

    /**
     * True only after fingerprintLogin(true). While it is true, completeLogin keeps the stored
     * username and password instead of reading them from the fields; the refresh in onResume sets
     * it back to false.
     */
    private boolean useSavedCredentials;
    private String username;
    private String password;
    /**
     * Hash of the password from ConsoleUtils.hashString. It is set in login and sent with each
     * login request, with both follow-up actions in finishLogin, and stored in preferences.
     */
    private String md5Password;
    /**
     * Chosen by handlePreLoginSuccess when there is a single account, or by
     * loginWithTokenAndRegion; TechwsUrls.getServerUrl turns it into the URL that doLogin and
     * finishLogin post to.
     */
    private String region;
    /**
     * Token of the chosen account. loginWithToken stores it, and forceLogin and kickTech reuse it
     * in their own requests.
     */
    private String loginToken;

    /**
     * Created lazily by checkFingerprint and then reused, so the selection listener it gets at
     * creation stays the same for the fragment's lifetime.
     */
    private FingerprintDialogFragment fingerprintSheet;

    public void setLoginActivity(NewLogin activity){
        loginActivity = activity;
    }

    /**
     * Refreshes the form unless a login reply carrying a custom form URL is pending; in all cases
     * it then shows activeDialog again if onPause hid it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Short-circuit evaluation means customLoginForm is read only when a reply exists; an
        // empty form URL counts the same as having no reply.
        if(loginResponse == null || loginResponse.customLoginForm.url.isEmpty()){
            // Runs the refresh when the username field is blank or no username is held yet.
            if(usernameField.getText().toString().trim().isEmpty() || username == null){
                if(!Console.loginCredentials.getString("username", "").isEmpty()){
                    username = Console.loginCredentials.getString("username", "");
                } else {
                    username = usernameField.getText().toString().trim();
                }

                if(!Console.loginCredentials.getString("password", "").isEmpty()){
                    password = Console.loginCredentials.getString("password", "");
                } else {
                    password = passwordField.getText().toString().trim();
                }

                // Returns to reading credentials from the form, so completeLogin takes what the
                // user types next.
                useSavedCredentials = false;
                // progressDialog is created in onCreateView, which the lifecycle runs before
                // onResume, so it exists here.
                progressDialog.dismiss();
                updateLoginButtonState();
                usernameField.setText(username);
                // Puts the cursor after the restored username.
                usernameField.setSelection(usernameField.length());
                // If the stored fingerprint flag for this username is 1, this clears the password
                // box and opens the fingerprint sheet.
                checkFingerprintEnabled();
            }

        }

        // Shows again the dialog that onPause dismissed; the reference is kept until a cancel
        // button or finishLogin clears it.
        if(activeDialog != null){
            activeDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(activeDialog != null && activeDialog.isShowing()){
            activeDialog.dismiss();
            progressDialog.dismiss();
        }
    }

    /**
     * Binds the views, builds the progress dialog, loads the shared credential preferences,
     * prefills remembered credentials and attaches the keyboard, text and button listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retained instances keep this object, with its login state and dialogs, when the activity
        // is recreated.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.new_login_password, container, false);

        loginButton = rootView.findViewById(R.id.btnLogin);
        usernameField = rootView.findViewById(R.id.etUsername);
        passwordField = rootView.findViewById(R.id.etPassword);
        forgotPasswordButton = rootView.findViewById(R.id.btnForgotPassword);
        rememberMeBox = rootView.findViewById(R.id.cbRememberMe);


        progressDialog = new ProgressDialog(getActivity(), R.style.LoginProgressDialog);
        progressDialog.setMessage(getString(R.string.logging_in));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        // Console.loginCredentials is a static preference set used across this class, so any
        // method that reads it depends on this assignment having run first.
        Console.loginCredentials = loginActivity.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

        // With remember-me stored, the fields are filled from preferences before the text watcher
        // is attached, so these setText calls do not change the button state.
        if(Console.loginCredentials.getBoolean("rememberMe", false)){
            usernameField.setText("");
            passwordField.setText("");
            usernameField.setText(Console.loginCredentials.getString("username", ""));
            passwordField.setText(Console.loginCredentials.getString("password", ""));
            usernameField.setSelection(usernameField.length());
            passwordField.setSelection(passwordField.length());
            rememberMeBox.setChecked(true);
        }

        usernameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // The keyboard's Next action moves focus to the password; returning true consumes
                // the event so the default handling does not also run.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    passwordField.requestFocus();
                    return true;
                }

                return false;
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // The keyboard's Done action closes the keyboard without starting a login.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    passwordField.clearFocus();
                    hideKeyboard(passwordField);
                    return true;
                }

                return false;
            }
        });

        // Only onTextChanged acts, recomputing the login button state after each edit.
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        usernameField.addTextChangedListener(inputWatcher);

        passwordField.addTextChangedListener(inputWatcher);


        // Disables the button at once so a second tap cannot start another request; the error and
        // cancel paths enable it again through updateLoginButtonState.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(usernameField);

                usernameField.clearFocus();
                passwordField.clearFocus();
                loginButton.setEnabled(false);

                // The username is trimmed and the password is passed exactly as typed.
                login(usernameField.getText().toString().trim(), passwordField.getText().toString());
            }
        });


        // Opens a fresh password-recovery sheet on each tap.
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ForgotPasswordSheet passwordSheet = new ForgotPasswordSheet();

                passwordSheet.setLoginActivity(loginActivity);
                passwordSheet.show(loginActivity.getSupportFragmentManager(), "ForgotPasswordBottomSheet");
            }
        });

        return rootView;
    }

    /**
     * Runs after a login reply with the success code and no custom form, or after the custom form
     * signals continue. It settles username and password, then either offers fingerprint sign-in
     * or goes straight to finishLogin.
     */
    private void completeLogin(){
        FileLogger.writeLog("[NewLoginPassword] processLoginResponseSuccess");

        // Field text replaces the held values only when it is non-empty and saved credentials are
        // not in use.
        if(!usernameField.getText().toString().trim().isEmpty()){
            if(!useSavedCredentials){
                username = usernameField.getText().toString().trim();
            }
        }

        if(!passwordField.getText().toString().isEmpty()){
            if(!useSavedCredentials){
                password = passwordField.getText().toString();
            }
        }

        // FingerprintManager exists only from API 23, so older devices skip the fingerprint offer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(Console.loginCredentials.getInt("fingerprint" + username, 2) == 2){
                FingerprintManager fingerprintManager = loginActivity.getSystemService(FingerprintManager.class);

                if(fingerprintManager != null){
                    if(fingerprintManager.isHardwareDetected()){
                        if(ContextCompat.checkSelfPermission(loginActivity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
                            // Request code 2. The reply arrives in onRequestPermissionsResult,
                            // which calls checkFingerprint on a grant and otherwise only logs, so
                            // finishLogin is not reached from this branch.
                            ActivityCompat.requestPermissions(loginActivity, new String[]{Manifest.permission.USE_FINGERPRINT}, 2);
                        } else {
                            checkFingerprint();
                        }
                    } else {
                        // Recording 0 stops this device from asking again for this username on
                        // later logins.
                        Console.loginCredentials.edit().putInt("fingerprint" + username, 0).apply();
                        FileLogger.writeLog("[NewLoginPassword] - processLoginResponse - No fingerprint hardware");
                        finishLogin();
                    }
                } else {
                    Console.loginCredentials.edit().putInt("fingerprint" + username, 0).apply();
                    FileLogger.writeLog("[NewLoginPassword] - processLoginResponse - No fingerprint hardware");
                    finishLogin();
                }
            } else {
                finishLogin();
            }
        } else {
            finishLogin();
        }


    }


    /**
     * Asks for a numeric recovery code of at most 16 digits. OK sends the pre-login again with the
     * usual parameters plus twofactorcancellationcode, and the reply goes back through
     * handlePreLoginResponse. Cancel resets the form.
     */
    @SuppressLint("RestrictedApi")
    private void showTfaRevokeDialog(){
        FileLogger.writeLog("[NewLoginPassword] showTfaRevoke - Two factor auth revoke");

        final AppCompatEditText revokeInput = new AppCompatEditText(loginActivity);

        // LengthFilter stops input at 16 characters, and the number input type limits the keyboard
        // to digits.
        revokeInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(16)});
        revokeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        revokeInput.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(loginActivity, R.color.DarkGray)));

        AlertDialog.Builder revokeBuilder = new AlertDialog.Builder(loginActivity);
        revokeBuilder.setTitle(R.string.two_factor_auth_revoke);
        revokeBuilder.setMessage(getResources().getString(R.string.please_insert_recovery));
        revokeBuilder.setCancelable(false);


        revokeBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                progressDialog.dismiss();
                updateLoginButtonState();
                checkFingerprintEnabled();

                // Clearing the reference keeps onResume from showing this cancelled dialog again.
                if(activeDialog != null){
                    activeDialog = null;
                }
            }
        });

        revokeBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                RequestParams params = buildLoginParams();
                params.put("twofactorcancellationcode", revokeInput.getText().toString());

                doPreLogin(params);
            }
        });

        // Kept in activeDialog so the pause and resume handlers can hide it and show it again.
        activeDialog = revokeBuilder.create();
        activeDialog.setView(revokeInput);
        activeDialog.show();
    }

    /**
     * Builds the fingerprint sheet once, then shows it when it is not already attached. Enroll
     * mode is used when the stored flag for this username is not 1. Exceptions are only logged, so
     * a failure here leaves the progress state as it was.
     */
    private void checkFingerprint() {
        FileLogger.writeLog("[NewLoginPassword] checkFingerprint");

        try {
            if(fingerprintSheet == null){
                FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Create");
                // This single editor is captured by the listener and reused for every later
                // selection.
                final SharedPreferences.Editor editor = Console.loginCredentials.edit();
                fingerprintSheet = new FingerprintDialogFragment();
                fingerprintSheet.setLoginActivity(loginActivity);
                fingerprintSheet.setEnrollMode(loginActivity.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getInt("fingerprint" + username, 2) != 1);
                fingerprintSheet.setEnrollTexts(loginActivity.getString(R.string.fingerprint_login_ask), loginActivity.getString(R.string.fingerprint_add));
                fingerprintSheet.setCheckTexts(loginActivity.getString(R.string.fingerprint_login_ask), loginActivity.getString(R.string.fingerprint_check));
                fingerprintSheet.setOnIndexSelectedListener(new OnIndexSelectedListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Create result: " + index);

                        // Index 0 means log in with the typed credentials (flag 0), 1 means enable
                        // fingerprint (flag 1) and 2 means cancel. Both 0 and 1 fall through to
                        // fingerprintLogin(false); cancel gives the form back instead.
                        switch (index){
                            case 0:
                                // Log using credentials
                                if(loginActivity.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getInt("fingerprint" + username, 2) == 1){
                                    return;
                                }
                                editor.putInt("fingerprint" + username, 0).apply();
                                break;

                            case 1:
                                // Enable fingerprint
                                editor.putInt("fingerprint" + username, 1).apply();
                                fingerprintSheet.dismissAllowingStateLoss();
                                break;

                            case 2:
                                // Cancel fingerprint login
                                progressDialog.dismiss();
                                updateLoginButtonState();
                                return;
                        }
                        // With a success reply still held, this goes directly to finishLogin;
                        // otherwise it runs a full login with the current username and password.
                        fingerprintLogin(false);
                    }
                });
            }

            // Showing a DialogFragment that is already added throws IllegalStateException, so a
            // second call while the sheet is open does nothing.
            if(!fingerprintSheet.isAdded()){
                FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Show");
                // The flag may have changed since the sheet was created (for example after
                // enabling), so enroll mode is set again before each show.
                fingerprintSheet.setEnrollMode(loginActivity.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getInt("fingerprint" + username, 2) != 1);
                fingerprintSheet.show(loginActivity.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment");
            }

        } catch (Exception e){
            FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Used when giving the form back: if this username has fingerprint enabled (flag 1), it clears
     * the password box and hides remember-me, then opens the fingerprint sheet. Clearing the
     * password also disables the login button through the text watcher.
     */
    private void checkFingerprintEnabled(){
        FileLogger.writeLog("[NewLoginPassword] checkFingerprintEnabled");

        if(Console.loginCredentials.getInt("fingerprint" + username, 2) == 1){
            FileLogger.writeLog("[NewLoginPassword] - checkFingerprintEnabled - Login with fingerprint");
            passwordField.setText("");
            rememberMeBox.setVisibility(View.GONE);
            checkFingerprint();
        }
    }

    /**
     * Enables the button only when the trimmed username is non-empty and passes
     * ConsoleUtils.isValidEmail, and the password is non-empty. The password is not trimmed, so "
     * " counts as filled.
     */
    private void updateLoginButtonState(){
        if(usernameField.getText().toString().trim().isEmpty()
                || passwordField.getText().toString().isEmpty()
                || !ConsoleUtils.isValidEmail(usernameField.getText().toString().trim())){
            loginButton.setEnabled(false);

        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Routes the pre-login reply by exact match on its retcode string. The success code moves on
     * to account selection; the other codes show a dialog whose buttons reset the form, retry with
     * extra parameters or open a URL from the reply.
     */
    private void handlePreLoginResponse(PreLoginResponse preLoginResponse) {
        switch (preLoginResponse.retcode) {
            case "0x00000001":
                FileLogger.writeLog("[NewLoginPassword] processPreLoginResponse - Response success");
                handlePreLoginSuccess(preLoginResponse);
                break;
            case "0x80000004":
                FileLogger.writeLog("[NewLoginPassword]  processPreLoginResponse - Response wrong action");

                // Built and shown without being stored in activeDialog, so onPause does not hide
                // this dialog.
                AlertDialog.Builder wrongActionBuilder = new AlertDialog.Builder(loginActivity);
                wrongActionBuilder.setTitle(R.string.internet_warning);
                wrongActionBuilder.setMessage(getResources().getString(R.string.login_error_code));

                final Drawable wrongActionDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
                wrongActionDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
                wrongActionBuilder.setIcon(wrongActionDrawable);
                wrongActionBuilder.setCancelable(false);

                wrongActionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();
                        dialogInterface.dismiss();
                    }
                });
                wrongActionBuilder.create().show();
                break;
            case "0x8FFFFFFE":
                // For this retcode the twoFactorAuthenticationReq value "1" turns the reply into a
                // code prompt; any other value falls to the customError handling below.
                if (preLoginResponse.twoFactorAuthenticationReq.equals("1")) {
                    FileLogger.writeLog("[NewLoginPassword] processPreLoginResponse - Two factor auth");

                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                    builder.setTitle(R.string.two_factor_auth);
                    builder.setMessage(R.string.please_insert_security_code);
                    builder.setCancelable(false);

                    final LinearLayout ll = (LinearLayout) loginActivity.getLayoutInflater().inflate(R.layout.two_fa_dialog, null);
                    final EditText input = ll.findViewById(R.id.etCode);
                    builder.setView(ll);

                    // Revoke opens the reply's cancel2faurl in a browser when it has one, or else
                    // asks for a recovery code in the app; the browser branch does not dismiss the
                    // progress dialog.
                    builder.setNegativeButton(R.string.revoke, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (!preLoginResponse.cancel2faurl.isEmpty()) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(preLoginResponse.cancel2faurl));
                                startActivity(browserIntent);

                            } else {
                                showTfaRevokeDialog();
                            }
                        }
                    });

                    // Sends the whole pre-login again with tfacode added, so the server's verdict
                    // on the code comes back through this same switch.
                    builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            RequestParams params = buildLoginParams();
                            params.put("tfacode", input.getText().toString());

                            doPreLogin(params);
                        }
                    });

                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            progressDialog.dismiss();
                            updateLoginButtonState();
                            checkFingerprintEnabled();

                            if (activeDialog != null) {
                                activeDialog = null;
                            }
                        }
                    });
                    // Kept in activeDialog so it can be hidden on pause and shown again on resume;
                    // focus goes to the code box only after the dialog is showing.
                    activeDialog = builder.create();
                    activeDialog.show();
                    input.requestFocus();

                } else {
                    // Type "1" is a message with one button, which gives the form back and then
                    // opens errorOkUrl when the reply has one.
                    if (preLoginResponse.customError.errorType.equals("1")) {
                        FileLogger.writeLog("[NewLoginPassword] processPreLoginResponse - Error type 1 - " + preLoginResponse.customError.errorMsg);

                        AlertDialog.Builder errBuilder = new AlertDialog.Builder(loginActivity);
                        errBuilder.setTitle(R.string.internet_warning);
                        errBuilder.setMessage(preLoginResponse.customError.errorMsg);

                        final Drawable warDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
                        warDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
                        errBuilder.setIcon(warDrawable);
                        errBuilder.setCancelable(false);

                        errBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                progressDialog.dismiss();
                                updateLoginButtonState();
                                checkFingerprintEnabled();

                                dialogInterface.dismiss();

                                if (!preLoginResponse.customError.errorOkUrl.isEmpty()) {
                                    UrlOpener.openUrl(preLoginResponse.customError.errorOkUrl, loginActivity);
                                }
                            }
                        });
                        errBuilder.create().show();

                    } else if (preLoginResponse.customError.errorType.equals("2")) {
                        FileLogger.writeLog("[NewLoginPassword] processPreLoginResponse - Error type 2");

                        AlertDialog.Builder errBuilder = new AlertDialog.Builder(loginActivity);
                        errBuilder.setTitle(R.string.internet_warning);
                        errBuilder.setMessage(preLoginResponse.customError.errorMsg);

                        final Drawable warDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
                        warDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
                        errBuilder.setIcon(warDrawable);
                        errBuilder.setCancelable(false);

                        errBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                progressDialog.dismiss();
                                updateLoginButtonState();
                                checkFingerprintEnabled();

                                dialogInterface.dismiss();

                                if (!preLoginResponse.customError.errorNoUrl.isEmpty()) {
                                    UrlOpener.openUrl(preLoginResponse.customError.errorNoUrl, loginActivity);
                                }
                            }
                        });

                        errBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (!preLoginResponse.customError.errorYesUrl.isEmpty()) {
                                    progressDialog.dismiss();
                                    updateLoginButtonState();
                                    checkFingerprintEnabled();

                                    dialogInterface.dismiss();

                                    UrlOpener.openUrl(preLoginResponse.customError.errorYesUrl, loginActivity);
                                } else {
                                    // forceLogin sends the token held in loginToken, which at the
                                    // pre-login stage is whatever a previous account selection
                                    // stored.
                                    forceLogin();
                                }
                            }
                        });
                        errBuilder.create().show();

                    } else {
                        FileLogger.writeLog("[NewLoginPassword] processPreLoginResponse - Nothing");
                        // Nothing to show: the form is given back.
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();
                    }
                }
                break;
            // Any retcode not matched above shows the generic error and resets the form on OK.
            default:
                FileLogger.writeLog("[NewLoginPassword] processPreLoginResponse - Error: " + preLoginResponse.retcode);

                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(loginActivity);
                errorBuilder.setTitle(R.string.invalid_login);
                errorBuilder.setMessage(getResources().getString(R.string.login_error_code));
                errorBuilder.setCancelable(false);

                errorBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();
                        dialogInterface.dismiss();
                    }
                });
                errorBuilder.create().show();
                break;
        }
    }

    /**
     * With several account options, it hands the list to a region selection sheet and waits for a
     * call to loginWithTokenAndRegion or cancelRegionSelect. With one option, it takes that
     * option's region and token and logs in at once.
     */
    private void handlePreLoginSuccess(PreLoginResponse preLoginResponse) {
        FileLogger.writeLog("[NewLoginPassword] processPreLoginResponseSuccess - Regions: " + preLoginResponse.accountOption.size());

        if(preLoginResponse.accountOption.size() > 1){
            final RegionSelectorSheet regionSheet = new RegionSelectorSheet();

            regionSheet.setLogin(loginActivity);
            // The cast requires accountOption to be an ArrayList at runtime; a ClassCastException
            // here is caught in doPreLogin and shown as a connection failure.
            regionSheet.setAccounts((ArrayList) preLoginResponse.accountOption);
            regionSheet.show(loginActivity.getSupportFragmentManager(), "RegionSelectorBottomSheet");

        } else {
            region = preLoginResponse.accountOption.get(0).region;
            loginToken = preLoginResponse.accountOption.get(0).loginToken;

            loginWithToken(loginToken);
        }
    }

    private void handleRedirectUrl(String url){
        FileLogger.writeLog("[NewLoginPassword] processURL");

        if(url.contains("#")){
            String op = url.substring(url.indexOf("#") + 1);
            if(op.equals("openandcontinue")){
                // The part before '#' is opened outside the popup, and login then carries on as
                // with "continue".
                UrlOpener.openUrl(url.substring(0, url.indexOf("#")), loginActivity);
                popupDialog.dismiss();
                completeLogin();

            } else if(op.equals("close")){
                popupDialog.dismiss();
                progressDialog.dismiss();
                // Ends the host activity instead of resetting the form.
                loginActivity.finish();

            } else if(op.equals("back")){
                popupDialog.dismiss();
                progressDialog.dismiss();
                updateLoginButtonState();
                checkFingerprintEnabled();

            } else if(op.equals("continue")){
                popupDialog.dismiss();
                completeLogin();

            } else if(op.equals("openinwindow") || op.equals("open")) {
                UrlOpener.openUrl(url.substring(0, url.indexOf("#")), loginActivity);
                popupDialog.dismiss();
                progressDialog.dismiss();
                updateLoginButtonState();
                checkFingerprintEnabled();

            } else {
                popupDialog.dismiss();
                progressDialog.dismiss();
                updateLoginButtonState();
                checkFingerprintEnabled();
            }
        }
    }

    /**
     * Builds a WebView with zoom controls, JavaScript and DOM storage. Multiple-window support
     * together with automatic window opening is what lets the page's window.open calls reach
     * WebChromeClient.onCreateWindow in openPopupUrl.
     */
    private WebView createPopupWebView(){
        FileLogger.writeLog("[NewLoginPassword] createPopupUrl");

        WebView popUpWebView = new WebView(loginActivity);
        popUpWebView.getSettings().setBuiltInZoomControls(true);
        popUpWebView.getSettings().setJavaScriptEnabled(true);
        popUpWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        popUpWebView.getSettings().setSupportMultipleWindows(true);
        popUpWebView.getSettings().setDomStorageEnabled(true);

        return popUpWebView;
    }

    /**
     * Posts the login request to the server for the current region. On success it parses the XML
     * into loginResponse, stores techname and techid in the "crashCrusher" preferences and routes
     * the reply through processLoginResponse; a failure shows a connection dialog that resets the
     * form.
     */
    private void doLogin(final RequestParams params){
        FileLogger.writeLog("[NewLoginPassword] doLogin");

        final String loginUrl = TechwsUrls.getServerUrl(region);

        final HttpPoster poster = new HttpPoster(loginActivity);

        poster.post(loginUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    FileLogger.writeLog("[NewLoginPassword] doLogin - onSuccess");

                    // Only this exact element with the value 1 is stripped before parsing; any
                    // other spelling or value stays in the text that reaches XmlResponseParser.
                    res = res.replace("<can_mark_requests_as_urgent>1</can_mark_requests_as_urgent>", "");

                    loginResponse = XmlResponseParser.parseLogin(res);
                    // Each apply commits that editor's pending changes, so the preference file is
                    // first emptied and then receives techname and techid as separate writes.
                    SharedPreferences.Editor ed = loginActivity.getSharedPreferences("crashCrusher", Context.MODE_PRIVATE).edit();
                    ed.clear().apply();
                    ed.putString("techname", loginResponse.techName).apply();
                    ed.putString("techid", loginResponse.techID).apply();

                    // Because this call sits inside the try, an exception from
                    // processLoginResponse, or from anything it runs synchronously, also ends in
                    // onFailure.
                    processLoginResponse();

                } catch (Exception e) {
                    FileLogger.writeLog("[NewLoginPassword] doLogin - Error saving techname and techid: " + e.getMessage());
                    // An unreadable reply is a failed call: its dialog gives the form back.
                    onFailure(statusCode, headers, res, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                FileLogger.writeLog("[NewLoginPassword] doLogin - onFailure");

                AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                builder.setTitle(R.string.internet_warning);
                builder.setMessage(R.string.internet_warning_details);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }

            // Ignores the charset the library proposes and decodes every login reply as
            // ISO-8859-15.
            @Override
            public void setCharset(String charset) {
                super.setCharset("ISO-8859-15");
            }
        });
    }

    /**
     * Posts the pre-login request to a fixed endpoint that does not depend on region, then routes
     * the parsed reply to handlePreLoginResponse; the login, two-factor and recovery-code paths
     * all use it.
     */
    private void doPreLogin(final RequestParams params){
        FileLogger.writeLog("[NewLoginPassword] doPreLogin");

        final HttpPoster poster = new HttpPoster(loginActivity);
        poster.post("https://login.remote-console.example/v2/console/login/", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                FileLogger.writeLog("[NewLoginPassword] doPreLogin - onSuccess");
                try{
                    PreLoginResponse preLoginResponse = XmlResponseParser.parsePreLogin(res);
                    handlePreLoginResponse(preLoginResponse);

                } catch ( Exception e) {
                    FileLogger.writeLog("[NewLoginPassword] doPreLogin - onSuccess - Exception: " + e.getMessage());
                    // An unreadable reply, or one without accounts, is a failed call: its dialog
                    // gives the form back.
                    onFailure(statusCode, headers, res, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                FileLogger.writeLog("[NewLoginPassword] doPreLogin - onFailure");

                AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                builder.setTitle(R.string.internet_warning);
                builder.setMessage(R.string.internet_warning_details);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }

            @Override
            public void setCharset(String charset) {
                // Pre-login replies are decoded as Windows-1252, whatever charset the response
                // declares.
                super.setCharset("Windows-1252");
            }
        });
    }

    /**
     * Repeats the login with force_login set to "1" plus the held token and the action code; the
     * reply goes through processLoginResponse again.
     */
    private void forceLogin(){
        FileLogger.writeLog("[NewLoginPassword] forceLogin");

        final RequestParams params = buildLoginParams();
        params.put("force_login", "1");
        params.put("token", loginToken);
        params.put("action", "0x00010000");

        doLogin(params);
    }

    /**
     * Closes the soft keyboard attached to the window of the given view.
     */
    private void hideKeyboard(EditText currentFocus){
        InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Checks the network and non-empty input, shows the progress dialog, hashes the password and
     * starts the pre-login. The parameters shadow the username and password fields, and
     * buildLoginParams sends the field text when there is any, so these values mainly decide the
     * checks and the hash.
     */
    private void login(String username, String password){
        FileLogger.writeLog("[NewLoginPassword] login");

        if(ConsoleUtils.isNetworkAvailable(loginActivity)){
            // The emptiness check covers only what was passed in; the click handler trims the
            // username but not the password.
            if(!username.isEmpty() && !password.isEmpty()){
                progressDialog.show();
                loginButton.setEnabled(false);

                // The hash comes from the parameter. Under fingerprint login the password box has
                // been cleared, so buildLoginParams then falls back to the stored password held in
                // the field of this class.
                md5Password = ConsoleUtils.hashString(password);

                RequestParams params = buildLoginParams();

                doPreLogin(params);

            } else {
                FileLogger.writeLog("[NewLoginPassword] login - Username or password is empty");

                AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                builder.setTitle(R.string.invalid_login);
                builder.setMessage(R.string.invalid_login_details);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // No progress dialog was shown on this path, so only the button and
                        // fingerprint state are restored.
                        updateLoginButtonState();
                        checkFingerprintEnabled();
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        } else {
            FileLogger.writeLog("[NewLoginPassword] login - Network not connected");

            AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
            builder.setTitle(R.string.network_error);
            builder.setMessage(R.string.network_error_details);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateLoginButtonState();
                    checkFingerprintEnabled();
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Collects the parameters shared by the pre-login, login, force, kick and token requests. The
     * app's versionName is left empty if the package lookup fails.
     */
    private RequestParams buildLoginParams(){
        String versionName = "";

        try {
            versionName = loginActivity.getPackageManager().getPackageInfo(loginActivity.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.writeLog("[Login] Error get version name: " + e.getLocalizedMessage());
        }

        // Fills username from the field only when none is held; once username is empty, the second
        // test is true whenever the trimmed field is non-empty.
        if(username.isEmpty() && !username.equals(usernameField.getText().toString().trim())){
            username = usernameField.getText().toString().trim();
        }

        // Recomputes the hash from the field only when md5Password is empty; a hash that is
        // already set, even one from stored credentials, is kept.
        if(md5Password.isEmpty() && !md5Password.equals(ConsoleUtils.hashString(passwordField.getText().toString()))){
            md5Password = ConsoleUtils.hashString(passwordField.getText().toString());
        }

        RequestParams params = new RequestParams();
        // The username sent is the trimmed field text, not the username held in this class.
        params.put("username", usernameField.getText().toString().trim());
        // The password is sent as typed, spaces included, as its MD5 is taken.
        params.put("passwd", !passwordField.getText().toString().isEmpty() ? passwordField.getText().toString() : password);
        params.put("md5passwd", md5Password);
        // The fixed "version" value is sent alongside console_version, which carries the installed
        // app's versionName.
        params.put("version", "3.99.99");
        params.put("console_type", "android");
        params.put("console_version", versionName);
        params.put("dameware", "1");

        return  params;
    }

    /**
     * Ends a successful sign-in. It posts two follow-up actions without waiting for them, saves
     * the credentials and the session fields from loginResponse, clears the password unless
     * remember-me is checked, and starts Console with a fade.
     */
    private void finishLogin(){
        FileLogger.writeLog("[NewLoginPassword] loginSuccess");

        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("md5passwd", md5Password);
        params.put("action", "0x300");
        params.put("state", "0");

        final HttpPoster poster = new HttpPoster(loginActivity);
        // Both follow-up posts only log their outcome, and the method goes on at once without
        // waiting for either reply.
        poster.post(TechwsUrls.getServerUrl(region), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                FileLogger.writeLog("[Login] loginSuccess - onSuccess");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                FileLogger.writeLog("[Login] loginSuccess - onFailure");

            }

            @Override
            public void setCharset ( String charset) {
                super.setCharset("ISO-8859-15");
            }
        });

        RequestParams params1 = new RequestParams();
        params1.put("username", username);
        params1.put("md5passwd", md5Password);
        params1.put("action", "0x301");
        params1.put("state", "0");

        final HttpPoster poster1 = new HttpPoster(loginActivity);
        poster1.post(TechwsUrls.getServerUrl(region), params1, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                FileLogger.writeLog("[Login] loginSuccess - onSuccess1");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                FileLogger.writeLog("[Login] loginSuccess - onFailure1");

            }

            @Override
            public void setCharset ( String charset){
                super.setCharset("ISO-8859-15");
            }
        });


        // Writes username, plain password, hash and the remember-me choice; onCreateView and
        // onResume read these values back.
        SharedPreferences.Editor ldEditor = Console.loginCredentials.edit();
        ldEditor.putString("username", username);
        ldEditor.putString("password", password);
        ldEditor.putString("md5password", md5Password);
        ldEditor.putBoolean("rememberMe", rememberMeBox.isChecked());
        ldEditor.apply();

        // A second preference file, "loginData", receives the session values from the reply
        // together with the chosen region.
        ldEditor = loginActivity.getSharedPreferences("loginData", Context.MODE_PRIVATE).edit();
        ldEditor.putString("history_url", loginResponse.historyUrl);
        ldEditor.putString("admin_area_link", loginResponse.adminAreaLink);
        ldEditor.putString("ticket_inbox_url", loginResponse.ticketInboxUrl);
        ldEditor.putString("show_mycomputers", loginResponse.techPermissions.getShowMycomputers());
        ldEditor.putString("loginkey", loginResponse.loginKey);
        ldEditor.putString("keepalivetimer", loginResponse.keepAliveTimer);
        ldEditor.putString("groups_add", loginResponse.techPermissions.getGroupsAdd());
        ldEditor.putString("groups_del", loginResponse.techPermissions.getGroupsDel());
        ldEditor.putString("groups_move", loginResponse.techPermissions.getGroupsMove());
        ldEditor.putString("groups_edit", loginResponse.techPermissions.getGroupsEdit());
        ldEditor.putString("computers_add", loginResponse.techPermissions.getComputersAdd());
        ldEditor.putString("computers_del", loginResponse.techPermissions.getComputersDel());
        ldEditor.putString("computers_move", loginResponse.techPermissions.getComputersMove());
        ldEditor.putString("computers_edit", loginResponse.techPermissions.getComputersEdit());
        ldEditor.putString("allow_queue_selection", loginResponse.techPermissions.getAllowQueueSelection());
        ldEditor.putString("can_cancel_requests", loginResponse.techPermissions.getCanCancelRequests());
        ldEditor.putString("allow_session_transfer", loginResponse.techPermissions.getAllowSessionTransfer());
        ldEditor.putString("techname", loginResponse.techName);
        ldEditor.putString("msg_subscription_key", loginResponse.msgSubscriptionKey);
        ldEditor.putString("channel", loginResponse.channel);
        ldEditor.putString("pubnubhost", loginResponse.pubnubhost);
        ldEditor.putString("changepasswdurl", loginResponse.changepasswdurl);
        ldEditor.putString("cancel2faurl", loginResponse.cancel2faurl);
        ldEditor.putString("tc_tier", loginResponse.tcTier);
        ldEditor.putString("region", region);
        ldEditor.apply();

        if (!rememberMeBox.isChecked()) {
            passwordField.setText("");
        }

        progressDialog.dismiss();
        // Every read of loginResponse above must come before this line, since the reply is dropped
        // here and the next sign-in starts without one.
        loginResponse = null;

        FileLogger.writeLog("[NewLoginPassword] doLogin - Result true");
        Intent intent = new Intent(loginActivity, Console.class);
        ContextCompat.startActivity(loginActivity, intent, ActivityOptionsCompat.makeCustomAnimation(loginActivity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());

        // new Handler() binds to the calling thread's looper. After one second it moves the host
        // pager to page 0 and forgets activeDialog, so a later resume does not bring back an old
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginActivity.viewPager.setCurrentItem(0);
                if(activeDialog != null){
                    activeDialog = null;
                }
            }
        }, 1000);
    }

    /**
     * Shows the custom login form in a WebView dialog. Navigations in the main view go to
     * handleRedirectUrl instead of loading, and windows the page opens get their own views and
     * dialog. Cancelling the dialog gives the form back.
     */
    private void openPopupUrl(String url) {
        FileLogger.writeLog("[NewLoginPassword] openPopupUrl");

        final WebView popUpWebView = createPopupWebView();

        popUpWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view,boolean dialog,boolean userGesture, Message resultMsg) {
                // A window.open from the page is served by this second WebView, which is handed
                // back through the WebViewTransport in resultMsg.
                final WebView popUpWebView1 = createPopupWebView();

                popUpWebView1.setWebViewClient(new WebViewClient(){

                    @Override
                    public void onPageFinished(WebView view, String url){
                        // Each page this child window finishes opens a third WebView on the same
                        // URL in a new dialog, sized like the main popup.
                        final WebView popUpWebView2 = createPopupWebView();
                        popUpWebView2.loadUrl(url);

                        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                        builder.setView(popUpWebView2);
                        final AlertDialog dialog = builder.create();
                        dialog.show();

                        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        display.getMetrics(displaymetrics);
                        // The dialog width is the screen width capped at 1500 px: a 1080 px screen
                        // gives 1080, a 1600 px screen gives 1500.
                        int width = Math.min(displaymetrics.widthPixels, 1500);

                        Window window = dialog.getWindow();
                        window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links inside the child window load in that same view instead of an
                        // outside app.
                        view.loadUrl(url);
                        return true;

                    }
                });

                ((WebView.WebViewTransport)resultMsg.obj).setWebView(popUpWebView1);
                // Attaching the new WebView to the transport and then sending the message is how
                // WebView receives the window it asked for; returning true confirms a window was
                // created.
                resultMsg.sendToTarget();

                return true;
            }
        });

        popUpWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages that do load in the popup are still checked for a '#' instruction once
                // they finish.
                handleRedirectUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the popup from loading the navigation itself;
                // handleRedirectUrl decides what happens next.
                handleRedirectUrl(url);
                return true;
            }
        });

        popUpWebView.loadUrl(url);

        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
        builder.setView(popUpWebView).setCancelable(true);


        popupDialog = builder.create();
        // Back or a touch outside cancels the popup and gives the form back.
        popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                popupDialog.dismiss();
                progressDialog.dismiss();
                updateLoginButtonState();
                checkFingerprintEnabled();
            }
        });
        popupDialog.show();

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        // Same width rule as the child window: the screen width, at most 1500 px, with full
        // height.
        int width = Math.min(displaymetrics.widthPixels, 1500);

        Window window = popupDialog.getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Routes the login reply by retcode. A success either completes the login or opens the custom
     * form. Other codes show a message, ask about forcing the login, offer a URL or open the kick
     * sheet when the server lists signed-in techs.
     */
    private void processLoginResponse() {
        if(loginResponse.retcode.equals("0x00000001")){
            FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Response success");

            // An empty customLoginForm URL means there is no extra form, so login goes straight on
            // to completeLogin.
            if(loginResponse.customLoginForm.url.isEmpty()){
                completeLogin();
            } else {
                openPopupUrl(loginResponse.customLoginForm.url);
            }

        } else if(loginResponse.retcode.equals("0x80000004")){
            FileLogger.writeLog("[NewLoginPassword]  processLoginResponse - Response wrong action");

            AlertDialog.Builder wrongActionBuilder = new AlertDialog.Builder(loginActivity);
            wrongActionBuilder.setTitle(R.string.internet_warning);
            wrongActionBuilder.setMessage(getResources().getString(R.string.login_error_code));

            final Drawable wrongActionDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
            wrongActionDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
            wrongActionBuilder.setIcon(wrongActionDrawable);
            wrongActionBuilder.setCancelable(false);

            wrongActionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    progressDialog.dismiss();
                    updateLoginButtonState();
                    checkFingerprintEnabled();
                    dialogInterface.dismiss();
                }
            });
            wrongActionBuilder.create().show();

        } else if(loginResponse.retcode.equals("0x8FFFFFFE")) {
            // Any occurrence of "force" in errorYesUrl, as in "…?force=1", makes Yes call
            // forceLogin directly; this test comes before the errorType checks and so takes
            // priority over them.
            if(loginResponse.customError.errorYesUrl.contains("force")){
                FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Force login");
                AlertDialog.Builder errBuilder = new AlertDialog.Builder(loginActivity);
                errBuilder.setTitle(R.string.internet_warning);
                errBuilder.setMessage(loginResponse.customError.errorMsg);

                final Drawable warDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
                warDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
                errBuilder.setIcon(warDrawable);
                errBuilder.setCancelable(false);

                errBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();

                        dialogInterface.dismiss();
                    }
                });

                errBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        forceLogin();
                    }
                });
                errBuilder.create().show();

            } else if(loginResponse.customError.errorType.equals("1")){
                FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Error type 1 - " + loginResponse.customError.errorMsg);

                // An empty list of signed-in techs gets a plain message; a non-empty list opens
                // the kick sheet so the user can pick a session to end.
                if(loginResponse.onlineTechLimitReached.techs.isEmpty()){
                    AlertDialog.Builder errBuilder = new AlertDialog.Builder(loginActivity);
                    errBuilder.setTitle(R.string.internet_warning);
                    errBuilder.setMessage(loginResponse.customError.errorMsg);

                    final Drawable warDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
                    warDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
                    errBuilder.setIcon(warDrawable);
                    errBuilder.setCancelable(false);

                    errBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            progressDialog.dismiss();
                            updateLoginButtonState();
                            checkFingerprintEnabled();

                            dialogInterface.dismiss();

                            // The OK handler reads loginResponse again when tapped; if a later
                            // request has replaced that reply, the newer reply's URL is used.
                            if(!loginResponse.customError.errorOkUrl.isEmpty()){
                                UrlOpener.openUrl(loginResponse.customError.errorOkUrl, loginActivity);
                            }
                        }
                    });
                    errBuilder.create().show();

                } else {
                    FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Error type 1 - Kick");
                    showKickSheet();
                }

            } else if(loginResponse.customError.errorType.equals("2")){
                FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Error type 2");

                AlertDialog.Builder errBuilder = new AlertDialog.Builder(loginActivity);
                errBuilder.setTitle(R.string.internet_warning);
                errBuilder.setMessage(loginResponse.customError.errorMsg);

                final Drawable warDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
                warDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
                errBuilder.setIcon(warDrawable);
                errBuilder.setCancelable(false);

                errBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();

                        dialogInterface.dismiss();

                        if(!loginResponse.customError.errorNoUrl.isEmpty()){
                            UrlOpener.openUrl(loginResponse.customError.errorNoUrl, loginActivity);
                        }
                    }
                });

                errBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Yes opens errorYesUrl when the reply has one, and otherwise retries with
                        // forceLogin.
                        if(!loginResponse.customError.errorYesUrl.isEmpty()){
                            progressDialog.dismiss();
                            updateLoginButtonState();
                            checkFingerprintEnabled();

                            dialogInterface.dismiss();

                            UrlOpener.openUrl(loginResponse.customError.errorYesUrl, loginActivity);

                        } else {
                            forceLogin();
                        }
                    }
                });
                errBuilder.create().show();

            } else {
                FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Nothing");
                // Nothing to show: the form is given back.
                progressDialog.dismiss();
                updateLoginButtonState();
                checkFingerprintEnabled();
            }

        } else if(loginResponse.retcode.equals("0x8FFFFFFD") || loginResponse.retcode.equals("0x8FFFFFFE")){
            FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Licence");

            // With signed-in techs listed in the reply, this branch offers the kick sheet; without
            // them it shows the reply's message.
            if(loginResponse.onlineTechLimitReached.techs.isEmpty()){
                AlertDialog.Builder errBuilder = new AlertDialog.Builder(loginActivity);
                errBuilder.setTitle(R.string.internet_warning);
                errBuilder.setMessage(loginResponse.customError.errorMsg);

                final Drawable warDrawable = ContextCompat.getDrawable(loginActivity, R.drawable.ic_message_information);
                warDrawable.setTint(ContextCompat.getColor(loginActivity, R.color.DarkGray));
                errBuilder.setIcon(warDrawable);
                errBuilder.setCancelable(false);

                errBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.dismiss();
                        updateLoginButtonState();
                        checkFingerprintEnabled();

                        dialogInterface.dismiss();
                    }
                });
                errBuilder.create().show();

            } else {
                FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Error type 1 - Kick");
                showKickSheet();
            }

        } else {
            FileLogger.writeLog("[NewLoginPassword] processLoginResponse - Error: " + loginResponse.retcode);

            // Unmatched retcodes show the generic error and reset the form on OK.
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(loginActivity);
            errorBuilder.setTitle(R.string.invalid_login);
            errorBuilder.setMessage(getResources().getString(R.string.login_error_code));
            errorBuilder.setCancelable(false);

            errorBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    progressDialog.dismiss();
                    updateLoginButtonState();
                    checkFingerprintEnabled();
                    dialogInterface.dismiss();
                }
            });
            errorBuilder.create().show();
        }
    }

    /**
     * Passes the reply's signed-in tech list to a new sheet; the choice comes back through
     * kickTech(index) or cancelKick.
     */
    private void showKickSheet(){
        FileLogger.writeLog("[NewLoginPassword] kickTech");

        final KickSheet kickSheet = new KickSheet();

        kickSheet.setLoginActivity(loginActivity);
        kickSheet.setOnlineTechLimit(loginResponse.onlineTechLimitReached);
        kickSheet.show(loginActivity.getSupportFragmentManager(), "LoginKickBottomSheet");
    }

    /**
     * Resets the form after the kick sheet is dismissed; exceptions are logged and not passed on.
     */
    public void cancelKick(){
        FileLogger.writeLog("[NewLoginPassword] cancelKick");

        try {
            progressDialog.dismiss();
            updateLoginButtonState();
            checkFingerprintEnabled();

        } catch (Exception e){
            FileLogger.writeLog("[NewLoginPassword] cancelKick - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Same reset as cancelKick, run when region selection is abandoned.
     */
    public void cancelRegionSelect(){
        FileLogger.writeLog("[NewLoginPassword] cancelRegionSelect");

        try {
            progressDialog.dismiss();
            updateLoginButtonState();
            checkFingerprintEnabled();

        } catch (Exception e){
            FileLogger.writeLog("[NewLoginPassword] cancelRegionSelect - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * index must fall inside the reply's techs list, because the log call reads that entry before
     * the try block. The request repeats the login with the held token and tkick set to that
     * tech's username.
     */
    public void kickTech(int index){
        FileLogger.writeLog("[NewLoginPassword] kickTech: " + loginResponse.onlineTechLimitReached.techs.get(index).name);

        try {
            final RequestParams params = buildLoginParams();
            params.put("token", loginToken);
            params.put("tkick", loginResponse.onlineTechLimitReached.techs.get(index).username);
            params.put("action", "0x00010000");

            doLogin(params);

        } catch (Exception e){
            FileLogger.writeLog("[NewLoginPassword] kickTech - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stores the token for later forceLogin and kickTech calls, then logs in against the server
     * for the region currently held.
     */
    public void loginWithToken(String token) {
        FileLogger.writeLog("[NewLoginPassword] loginWithToken - Region: " + region);

        loginToken = token;

        RequestParams params = buildLoginParams();
        params.put("token", token);
        params.put("action", "0x00010000");

        doLogin(params);
    }

    public void loginWithTokenAndRegion(String token, String region) {
        FileLogger.writeLog("[NewLoginPassword] loginWithTokenAndRegion - Region: " + region);

        // region must be set before loginWithToken, because doLogin builds its server URL from
        // this field.
        this.region = region;

        loginWithToken(token);
    }

    /**
     * needSwitch true swaps in the stored credentials and marks them as saved, so completeLogin
     * does not overwrite them with form text. If a success reply is already held, login finishes
     * directly; otherwise a full pre-login and login runs.
     */
    public void fingerprintLogin(boolean needSwitch){
        FileLogger.writeLog("[NewLoginPassword] fingerprintLogin");

        if(needSwitch){
            useSavedCredentials = true;
            username = Console.loginCredentials.getString("username", "");
            password = Console.loginCredentials.getString("password", "");
        }

        // After completeLogin opens the fingerprint sheet the reply is still held, so the sheet's
        // choice ends here in finishLogin without a second request.
        if(loginResponse != null &&
                loginResponse.retcode.equals("0x00000001")){
            finishLogin();
        } else {
            loginButton.setEnabled(false);
            login(username, password);
        }
    }

    /**
     * Handles the fingerprint permission request from completeLogin. requestCode is not checked,
     * and only the first result is read: a grant opens the fingerprint sheet, and any other
     * outcome is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            checkFingerprint();

        } else{
            FileLogger.writeLog("[Login] - onRequestPermissionsResult - User decline fingerprint access");
        }
    }
}

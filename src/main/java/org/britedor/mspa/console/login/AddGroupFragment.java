/*
 * Builds the form for creating a computer group under a chosen parent group, then posts it to the
 * server. The parent is picked through a GroupPicker fragment added over the host's container. The
 * chosen group's id is kept as the tag of the group label, which starts as the root label with tag
 * "0". The Add button checks the typed name, shows a blocking progress dialog and sends the
 * credentials, parent id and name in one HTTP post. The response handler dismisses the dialog and
 * shows a success snackbar, a server-supplied error dialog or a generic failure snackbar.
 * setHostActivity must be called before the view is created, because onCreateView and every
 * handler read the host.
 */
package org.britedor.mspa.console.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import sw.viewer.adapters.CountBadgeDrawable;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.xml.RetcodeResponse;

import org.britedor.mspa.console.AddComputerGroup;
import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.PCGroup;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

public class AddGroupFragment extends Fragment {

    /**
     * Supplies the drawer, group content, toolbar, fragment manager and context used throughout;
     * it stays null until setHostActivity is called.
     */
    private AddComputerGroup hostActivity;

    private EditText groupNameInput;
    /**
     * Shows the selected parent group's name, and its tag holds that group's id as a String;
     * createGroup reads the tag and sends it as parent_groupid.
     */
    private TextView groupText;
    private ImageButton groupButton;
    private RelativeLayout selectGroupLayout;
    private FloatingActionButton addButton;

    /**
     * Created non-cancelable in onCreateView, shown before the post and dismissed in both
     * onSuccess and onFailure, so the user cannot start a second request while one is running.
     */
    private ProgressDialog progressDialog;

    /**
     * Adds a new picker on top of flContainer on every call, passing the current tag as the
     * fallback group id. The listener stores the last group reported by onGroupSelected and
     * applies it only in onSelectConfirmed, so browsing groups without confirming leaves the label
     * unchanged.
     */
    private void openGroupSelector() {

        GroupPicker picker = new GroupPicker();
        picker.setAddComputerGroup(hostActivity);
        picker.setDrawerLayout(hostActivity.drawerLayout);
        picker.setGroupContent(hostActivity.groupContent);
        picker.setFallbackGroupId((String) groupText.getTag());
        picker.setSelectListener(new GroupPicker.GroupSelectListener() {

            // Each call creates a new listener, so a selection made in one picker never carries
            // over to the next.
            private PCGroup selectedGroup = null;

            @Override
            public void onGroupSelected(PCGroup selectedGroup) {
                this.selectedGroup = selectedGroup;
            }

            @Override
            public void onSelectConfirmed() {

                // If onGroupSelected never fired before confirmation, the label resets to the root
                // rather than keeping the earlier choice.
                if (selectedGroup != null) {
                    groupText.setText(this.selectedGroup.getName());
                    groupText.setTag(this.selectedGroup.getId());
                } else {
                    // The label shows the root, as at startup.
                    groupText.setText(getString(R.string.root));
                    groupText.setTag("0");
                }
                // The picker has removed itself; the toolbar goes back to this screen's.
                hostActivity.toolbar.setNavigationIcon(new CountBadgeDrawable(hostActivity, R.drawable.ic_close_20));
                hostActivity.toolbar.setTitle(R.string.add_new);

            }

            // Server selections are ignored; only a group can become the parent.
            @Override
            public void onServerSelected(PCGroupContentServer selectedContentServer) {
            }
        });

        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flContainer, picker, "SelectGroup");
        // commitAllowingStateLoss lets the picker be added even after the activity has saved its
        // state, at the cost of the transaction not being restored if the activity is recreated.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Must run before onCreateView, which dereferences hostActivity when it builds the required
     * hint.
     */
    public void setHostActivity(AddComputerGroup activity) {
        this.hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.add_group, container, false);

        this.setHasOptionsMenu(true);

        selectGroupLayout = rootView.findViewById(R.id.rlSelectGroup);
        groupText = rootView.findViewById(R.id.tvGroup);
        groupButton = rootView.findViewById(R.id.ibGroup);
        groupNameInput = rootView.findViewById(R.id.etGroupName);
        addButton = rootView.findViewById(R.id.fabAdd);

        // The row and the icon button open the same picker; any exception is caught and logged so
        // that a failed open does not crash the click.
        selectGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openGroupSelector();
                } catch (Exception e) {
                    FileLogger.writeLog("[AddGroup] - rrSelectGroup click - Error:" + e.getMessage());
                }
            }
        });

        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openGroupSelector();
                } catch (Exception e) {
                    FileLogger.writeLog("[AddGroup] - ibGroup click - Error:" + e.getMessage());
                }
            }
        });

        groupNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done hides the keyboard, drops focus and returns true to consume the action; any
                // other action returns false so the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(groupNameInput.getWindowToken(), 0);
                    groupNameInput.clearFocus();
                    return true;
                }

                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });

        // Initialize selected group
        groupText.setText(getString(R.string.root));
        // "0" is the root id, the same value used by the confirm fallback and by the null-tag
        // fallback in createGroup.
        groupText.setTag("0");

        // Display REQUIRED label
        groupNameInput.setHint(groupNameInput.getHint().toString() + " " + hostActivity.getString(R.string._required_));

        // Initialize ProgressDialog
        progressDialog = new ProgressDialog(getActivity(), R.style.LoginProgressDialog);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        return rootView;
    }

    /**
     * Checks the name in order: empty text first, then characters rejected by
     * ConsoleUtils.isValidInput. Either failure sets an error on the field and sends nothing. For
     * example, "" gets the empty-name error, while "  " is not empty and goes on to the character
     * check.
     */
    private void createGroup() {

        FileLogger.writeLog("[MyPcs] createGroup");

        if (groupNameInput.getText().toString().isEmpty()) {
            groupNameInput.setError(getString(R.string.name_cannot_be_empty_));
        } else if (!ConsoleUtils.isValidInput(groupNameInput.getText().toString())) {
            groupNameInput.setError(getString(R.string.field_has_invalid_characters));
        } else {

            // The dialog is shown only after the checks pass, so a rejected name never leaves it
            // on screen.
            progressDialog.show();

            // Held as final so that the success message names the group that was actually sent,
            // even if the field is edited while the request runs.
            final String groupName = groupNameInput.getText().toString();

            FileLogger.writeLog("[MyPcs] createGroup - Name: " + groupName);

            String appVersion;
            // If the package lookup fails, an empty console_version is sent rather than dropping
            // the request.
            try {
                appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                FileLogger.writeLog("[MyPcs] createGroup - Error get version name: " + e.getLocalizedMessage());
                appVersion = "";
            }

            RequestParams params = new RequestParams();
            // Credentials come from preference objects on Console, and missing keys default to
            // empty strings, so the request is still sent without them.
            params.put("username", Console.loginCredentials.getString("username", ""));
            params.put("md5passwd", Console.loginCredentials.getString("md5password", ""));
            params.put("loginkey", Console.loginData.getString("loginkey", ""));
            params.put("version", "3.99.99");
            params.put("console_type", "android");
            params.put("console_version", appVersion);
            // A null tag falls back to the root id "0".
            params.put("parent_groupid", groupText.getTag() != null ? (String) groupText.getTag() : "0");
            params.put("group_name", groupName);
            params.put("action", "0x00000105");

            // The server URL is chosen from the region stored in the loginData preferences, or
            // from an empty region when none is stored; the handler below receives the transport
            // outcome.
            new HttpPoster(hostActivity).post(TechwsUrls.getServerUrl(hostActivity.getSharedPreferences("loginData", Context.MODE_PRIVATE).getString("region", "")), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {

                    FileLogger.writeLog("[MyPcs] createGroup - onFailure");

                    // The dialog is dismissed before anything else so that it never outlives the
                    // request.
                    progressDialog.dismiss();

                    // Anchor snackbar to window
                    Snackbar snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content), R.string.an_error_ocurred_while_create_new_group, Snackbar.LENGTH_LONG);

                    // Change snackbar background color
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.Red));
                    snackbar.show();

                }

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                    FileLogger.writeLog("[MyPcs] createGroup - onSuccess");

                    progressDialog.dismiss();

                    // The parsed retcode picks one of three outcomes. "0x00000001" gives the green
                    // success snackbar, "0x8FFFFFFD" gives a dialog with the server's message, and
                    // any other code gives the same red snackbar as a transport failure.
                    final RetcodeResponse retcodeResponse = XmlResponseParser.parseRetcode(responseString);
                    if (retcodeResponse.retcode.equals("0x00000001")) {
                        FileLogger.writeLog("[MyPcs] createGroup - onSuccess - RESPONSE_SUCCESS");

                        // The new Group was added
                        String successMsg = String.format(getString(R.string.add_group_success), groupName);

                        // Anchor snackbar to window
                        Snackbar snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content), successMsg, Snackbar.LENGTH_INDEFINITE);

                        // Add action button to close activity
                        snackbar.setAction(R.string.ok, new View.OnClickListener() {
                            // The snackbar stays until OK is tapped, which triggers back
                            // navigation away from this screen.
                            @Override
                            public void onClick(View v) {
                                hostActivity.onBackPressed();
                            }
                        });

                        // Change snackbar background and text color
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.Green));
                        snackbar.setTextColor(ContextCompat.getColor(hostActivity, R.color.White));

                        snackbar.show();

                    } else if (retcodeResponse.retcode.equals("0x8FFFFFFD")) {
                        FileLogger.writeLog("[MyPcs] createGroup - onSuccess - RESPONSE_CUSTOM_ERROR_MSG");

                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                        builder.setTitle(getResources().getString(R.string.error_));
                        builder.setMessage(retcodeResponse.customError.errorMsg);

                        // Error type "2" gives Yes and No buttons, each tied to its own URL; any
                        // other type gives a single OK tied to errorOkUrl. Each button opens its
                        // URL, trimmed, only when the URL is non-null, and then dismisses the
                        // dialog.
                        if (retcodeResponse.customError.errorType.equals("2")) {

                            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String unSanitiezedUrl = retcodeResponse.customError.errorYesUrl;
                                    if (unSanitiezedUrl != null)
                                        UrlOpener.openUrl(unSanitiezedUrl.trim(), getActivity());
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String unSanitiezedUrl = retcodeResponse.customError.errorNoUrl;
                                    if (unSanitiezedUrl != null)
                                        UrlOpener.openUrl(unSanitiezedUrl.trim(), getActivity());
                                    dialog.dismiss();
                                }
                            });

                        } else {

                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String unSanitiezedUrl = retcodeResponse.customError.errorOkUrl;
                                    if (unSanitiezedUrl != null)
                                        UrlOpener.openUrl(unSanitiezedUrl.trim(), getActivity());
                                    dialog.dismiss();
                                }
                            });

                        }

                        builder.show();

                    } else {
                        FileLogger.writeLog("[MyPcs] createGroup - onSuccess - Invalid response");

                        // Anchor snackbar to window
                        Snackbar snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content), R.string.an_error_ocurred_while_create_new_group, Snackbar.LENGTH_LONG);

                        // Change snackbar background color
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.Red));
                        snackbar.show();

                    }

                }

                /**
                 * Always uses ISO-8859-15, whatever charset is requested.
                 * @param charset requested charset name (ignored)
                 */
                @Override
                public void setCharset(String charset) {
                    super.setCharset("ISO-8859-15");
                }
            });

        }

    }

}

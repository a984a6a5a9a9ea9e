package org.britedor.mspa.console.login;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.britedor.mspa.console.AddComputerGroup;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.AddComputerResponse;
import org.britedor.mspa.console.utils.xml.InstallSettings;
import org.britedor.mspa.console.utils.xml.PCGroup;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

import sw.viewer.adapters.CountBadgeDrawable;
import sw.viewer.connection.structs.HttpPoster;

/**
 * The device page of AddComputerGroup: choose the group a new computer goes to, then get the
 * install link and PIN for it from the server, to copy or send by e-mail. Back from the result
 * returns to the form (canGoBack).
 */
public class AddDeviceFragment extends Fragment {
    /** Action code of the install-link call. */
    private static final String ACTION_ADD_COMPUTER = "0x00000107";

    /**
     * Must be set through setActivity before any click: the picker, the install-link request,
     * copy, the info button and the snackbars all go through it.
     */
    private AddComputerGroup hostActivity;

    private ViewFlipper viewFlipper;
    private RelativeLayout selectGroupLayout;
    private TextView groupText;
    private ImageButton groupButton;
    private TextView linkText;
    private TextView pinText;
    private ImageButton copyUrlButton;
    private ImageButton copyPinButton;
    private ImageButton emailButton;
    private ImageButton infoButton;
    private FloatingActionButton generateFab;

    private ProgressDialog progressDialog;
    private InstallSettings installSettings;

    public void setActivity(AddComputerGroup activity) {
        this.hostActivity = activity;
    }

    /**
     * Takes the back press while the result shows: goes back to the form. False while the form
     * shows, so the activity goes on with its own back handling.
     */
    public boolean canGoBack() {
        // Child 0 is the group form and child 1 the link and PIN result. A null flipper means the
        // view is not created yet, so the press is left to the activity.
        if (viewFlipper == null || viewFlipper.getDisplayedChild() == 0)
            return false;

        // The button was hidden when the result showed. It comes back with the form so another
        // link can be requested.
        viewFlipper.setDisplayedChild(0);
        generateFab.show();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_device, container, false);

        viewFlipper = rootView.findViewById(R.id.viewFlipper);
        selectGroupLayout = rootView.findViewById(R.id.rlSelectGroup);
        groupText = rootView.findViewById(R.id.tvGroup);
        groupButton = rootView.findViewById(R.id.ibGroup);
        linkText = rootView.findViewById(R.id.tvDirectUrl);
        pinText = rootView.findViewById(R.id.tvPinCode);
        copyUrlButton = rootView.findViewById(R.id.ibCopyUrl);
        copyPinButton = rootView.findViewById(R.id.ibCopy);
        emailButton = rootView.findViewById(R.id.ibEmail);
        infoButton = rootView.findViewById(R.id.ibInfo);
        generateFab = rootView.findViewById(R.id.fabGenerate);

        // One listener serves both the row and its button. A failure opening the picker is only
        // logged, so the click never throws on the UI thread.
        View.OnClickListener openPicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openGroupSelector();
                } catch (Exception e) {
                    FileLogger.writeLog("[AddDevice] - select group click - Error:" + e.getMessage());
                }
            }
        };
        selectGroupLayout.setOnClickListener(openPicker);
        groupButton.setOnClickListener(openPicker);

        copyUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(linkText.getText(), R.string.url_copied, R.string.url_not_copied);
            }
        });

        copyPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(pinText.getText(), R.string.pin_copied, R.string.pin_not_copied);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.showSnackbar();
            }
        });

        generateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInstallLink();
            }
        });

        // The root group ("0") until another is picked.
        groupText.setText(getString(R.string.root));
        // The tag holds the group id sent as groupid. It must stay a String, because
        // requestInstallLink and openGroupSelector cast it.
        groupText.setTag("0");

        progressDialog = new ProgressDialog(getActivity(), R.style.LoginProgressDialog);
        progressDialog.setMessage(getString(R.string.please_wait));
        // It cannot be cancelled, so it stays up until one of the reply handlers dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        return rootView;
    }

    /**
     * Opens the group picker over the pages, preselecting the group held in groupText's tag; its
     * select button confirms the pick.
     */
    private void openGroupSelector() {
        GroupPicker picker = new GroupPicker();
        picker.setAddComputerGroup(hostActivity);
        picker.setDrawerLayout(hostActivity.drawerLayout);
        picker.setGroupContent(hostActivity.groupContent);
        picker.setFallbackGroupId((String) groupText.getTag());
        picker.setSelectListener(new GroupPicker.GroupSelectListener() {
            // The pick is held here and written to groupText only on confirm. Confirming with
            // nothing tapped keeps the current group.
            private PCGroup selectedGroup = null;

            @Override
            public void onGroupSelected(PCGroup group) {
                this.selectedGroup = group;
            }

            @Override
            public void onServerSelected(PCGroupContentServer server) {
            }

            @Override
            public void onSelectConfirmed() {
                if (selectedGroup != null) {
                    groupText.setText(selectedGroup.getName());
                    groupText.setTag(selectedGroup.getId());
                }
                // The picker has removed itself; the toolbar goes back to this screen's.
                hostActivity.toolbar.setNavigationIcon(new CountBadgeDrawable(hostActivity, R.drawable.ic_close_20));
                hostActivity.toolbar.setTitle(R.string.add_new);
            }
        });

        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flContainer, picker, "SelectGroup");
        // Allowing state loss keeps a commit made after onSaveInstanceState from throwing
        // IllegalStateException. The picker is then not restored.
        transaction.commitAllowingStateLoss();
    }

    private void requestInstallLink() {
        FileLogger.writeLog("[AddDevice] requestInstallLink");

        RequestParams params = MyPcsFragment.buildParams(hostActivity, ACTION_ADD_COMPUTER);
        // A missing tag falls back to the root group "0".
        params.put("groupid", groupText.getTag() != null ? (String) groupText.getTag() : "0");

        progressDialog.show();

        // The server URL follows the region stored in "loginData".
        new HttpPoster(hostActivity).post(TechwsUrls.getServerUrl(hostActivity.getSharedPreferences("loginData", Context.MODE_PRIVATE).getString("region", "")), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FileLogger.writeLog("[AddDevice] requestInstallLink - onSuccess");
                progressDialog.dismiss();

                AddComputerResponse response = XmlResponseParser.parseAddComputer(responseString);
                // Only this retcode shows the result. 0x8FFFFFFD shows the server's own text when
                // it is non-empty, and anything else gets the generic error.
                if (response.retcode.equals("0x00000001")) {
                    showResult(response.installSettings);
                } else if (response.retcode.equals("0x8FFFFFFD") && !response.customErrorMsg.errorMsg.isEmpty()) {
                    showError(response.customErrorMsg.errorMsg);
                } else {
                    showError(getString(R.string.add_device_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                FileLogger.writeLog("[AddDevice] requestInstallLink - onFailure");
                progressDialog.dismiss();
                showError(getString(R.string.add_device_error));
            }

            @Override
            public void setCharset(String charset) {
                // Ignores the charset the response declares and always decodes the body as
                // ISO-8859-15.
                super.setCharset("ISO-8859-15");
            }
        });
    }

    private void showResult(InstallSettings settings) {
        // Kept so that sendEmail can use the server's subject and body.
        installSettings = settings;
        // Missing fields show as empty text rather than failing.
        linkText.setText(settings.installLink != null ? settings.installLink : "");
        pinText.setText(settings.pinNumber != null ? settings.pinNumber : "");
        viewFlipper.setDisplayedChild(1);
        // Stays hidden while the result shows; canGoBack brings it back.
        generateFab.hide();
        hostActivity.showInfoSnackbar();
    }

    private void showError(String message) {
        Snackbar snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.Red));
        snackbar.show();
    }

    private void copy(CharSequence text, int copiedMessage, int notCopiedMessage) {
        int message = copiedMessage;
        // Any failure here, such as a missing clipboard service, is logged and reported with the
        // not-copied message instead of crashing.
        try {
            ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
        } catch (Exception e) {
            FileLogger.writeLog("[AddDevice] copy - Error: " + e.getMessage());
            message = notCopiedMessage;
        }
        Snackbar.make(hostActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /** Mails the install link, with the server's subject and body when it gave them. */
    private void sendEmail() {
        String subject = installSettings != null && installSettings.mailtoSubject != null ? installSettings.mailtoSubject : "";
        // A missing or empty body falls back to the link on screen. A missing subject is sent
        // empty.
        String body = installSettings != null && installSettings.mailtoBody != null && !installSettings.mailtoBody.isEmpty()
                ? installSettings.mailtoBody : linkText.getText().toString();

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward mail apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Email"));
    }
}

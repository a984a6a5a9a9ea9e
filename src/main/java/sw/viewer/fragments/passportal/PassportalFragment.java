/*
 * Fragment that signs in to a remote password-vault API, loads the account's clients, folders and
 * password entries into a tree for a list, and hands a chosen credential to the remote agent or
 * the clipboard. A ViewFlipper carries the state: page 0 while a request runs, 1 the login form, 2
 * the two-factor code, 3 the list, 4 one entry's details. Sign-in runs login, then sendTwoFaCode
 * if needed, then requestUserToken and saveLoginDetails. saveLoginDetails stores encrypted values
 * and starts the chain getClientList, getFolderList, getPasswordCount, getPasswordList. A saved
 * login enters that chain through loadLoginData, and setViewer must be called before the view is
 * created.
 */
package sw.viewer.fragments.passportal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.viewer.Viewer;
import sw.viewer.adapters.RvPassportalAdapter;
import app.viewer.ResourceIds;
import app.viewer.DrawableIds;
import app.viewer.ResourceIds2;
import app.viewer.LayoutIds;
import app.viewer.StringIds;
import app.viewer.ViewerLayouts;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.connection.threads.ConnectionStatus;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.crypto.DeviceHasher;

public class PassportalFragment extends Fragment {

    /**
     * Tree node shown by the list. Type 0 is a root whose data is a label string, 1 a client, 2 a
     * folder and 3 a password entry; the last three hold the API's JSONObject. Nodes built by the
     * add*ToTree methods and copyVisibleNodes are linked only through addChild, so index equals
     * the node's position in its parent's children.
     */
    public class SecretsTreeNode {
        public final Object data;
        public final int type;
        /**
         * Next index to hand out; it only grows, so indices stay unique within one parent.
         */
        private int childCounter = 0;
        /**
         * Set by applySearchFilter and read by copyVisibleNodes; it starts true so a freshly built
         * tree shows every node.
         */
        public boolean visible;
        public int index;
        public SecretsTreeNode parent;
        public ArrayList<SecretsTreeNode> children;

        public SecretsTreeNode(Object data, int type) {
            this.data = data;
            this.type = type;
            this.children = new ArrayList<>();
            this.visible = true;
        }

        /**
         * Gives the node the next index and links it back to this parent; the search and the tree
         * walks rely on index matching the position in children.
         */
        public void addChild(SecretsTreeNode node) {
            node.index = this.childCounter++;
            node.parent = this;
            this.children.add(node);
        }
        public boolean isRoot() {
            return this.parent == null;
        }
        /**
         * Compares indices with the parent's final child rather than object identity, and a root
         * returns false; the tree walks use this to stop after the last child.
         */
        public boolean isLastChild() {
            boolean isLastChild = false;
            if (!this.isRoot()) {
                int size = this.parent.children.size();
                if (size > 0 && this.parent.children.get(size - 1).index == this.index) {
                    isLastChild = true;
                }
            }
            return isLastChild;
        }
    }

    /**
     * Implemented by the host that owns the remote session. sendCredentials gets the username and
     * password either as they are or Base64-encoded with '=' turned into '-', depending on
     * useRawCredentials. openUrl gets the address built in openExternalLink.
     */
    public interface AgentCallback {
        void sendCredentials(String username, String password);
        void openUrl(String url);
    }

    /**
     * Set to this in onCreateView and handed to the list adapter; showPasswordInfo and
     * hidePasswordInfo also read submitFab and useRawCredentials through it.
     */
    public PassportalFragment instance;
    private RelativeLayout layoutRoot;
    public ViewFlipper viewFlipper;
    private EditText emailField;
    private EditText passwordField;
    private EditText passphraseField;
    private ImageButton togglePasswordButton;
    private ImageButton togglePassphraseButton;
    private AppCompatSpinner datacenterSpinner;
    private TextView twoFaPrompt;
    private EditText codeField;
    public ImageButton refreshButton;
    public Button refreshButtonAlt;
    public FloatingActionButton copyUserFab;
    public FloatingActionButton copyPasswordFab;
    public Button resendButton;
    private RecyclerView recyclerView;
    private TextView usernameView;
    private TextView passwordView;
    private ImageButton togglePasswordView;
    private TextView descriptionView;
    private TextView credentialNameView;
    private TextView dateView;
    private TextView urlView;
    private TextView notesView;
    public FloatingActionButton submitFab;
    private Viewer viewer;

    /**
     * False until requestUserPermissions answers, and it stays false if that request fails. It
     * only controls whether the details page offers the show-password toggle.
     */
    private boolean canViewPasswords;
    /**
     * Token returned by requestUserToken; together with apiPassphrase and phrase it is sent as
     * token, phrase and passphrase on each request after sign-in.
     */
    private String apiToken;
    /**
     * Passphrase value returned by the login or two-factor response, not the one typed on the
     * form.
     */
    private String apiPassphrase;
    /**
     * The passphrase typed on the login form, copied when login or two-factor succeeds and
     * restored by loadLoginData.
     */
    private String phrase;
    /**
     * Raw results maps from the client, folder and password calls, keyed by the API's ids; the
     * tree is rebuilt from them when an empty search is submitted.
     */
    private JSONObject clientsJson;
    private JSONObject foldersJson;
    private JSONObject secretsJson;
    /**
     * Full tree built from the three maps; searchTree is a filtered copy rebuilt on each non-empty
     * search submit.
     */
    private SecretsTreeNode secretsTree;
    private SecretsTreeNode searchTree;
    private RvPassportalAdapter adapter;
    /**
     * When true the agent receives plain strings, and the submit button stays available even on a
     * view-only remote session.
     */
    public boolean useRawCredentials;
    /**
     * Toolbar state captured by enterPassportalMode and put back by restoreToolbar.
     */
    private String savedTitle;
    private String savedSubtitle;
    private Drawable savedNavIcon;
    private AgentCallback agentCallback;

    /**
     * Queue of page parameter sets built by getPasswordList; each getPasswords call pops one.
     */
    private LinkedList<RequestParams> pendingRequests;
    /** Pages of the password list not answered yet. */
    private int pagesLeft;
    /** The two-factor code field's watcher of the last login, replaced by the next one. */
    private TextWatcher codeWatcher;

    /**
     * The API's calls handle a failure in the array variant; a failure without a body (network
     * error, timeout), with an object or with text arrives in the others, which hand it on.
     */
    private abstract static class ApiResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            onFailure(statusCode, headers, throwable, (JSONArray) null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onFailure(statusCode, headers, throwable, (JSONArray) null);
        }
    }

    /**
     * Binds the widgets, wires the listeners and picks the first page. It reads viewer.techName
     * and uses viewer as the Context for drawables, so setViewer must come first. With the
     * saved-login flag set it shows page 0 and calls loadLoginData, which starts the requests;
     * otherwise it shows the login form.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;

        View view = inflater.inflate(LayoutIds.fragmentPassportal, container, false);

        layoutRoot = view.findViewById(ResourceIds2.passportalRoot);
        viewFlipper = view.findViewById(ResourceIds2.passportalFlipper);
        emailField = view.findViewById(ResourceIds2.passportalEmail);
        passwordField = view.findViewById(ResourceIds2.passportalPassword);
        passphraseField = view.findViewById(ResourceIds2.passportalPassphrase);
        togglePasswordButton = view.findViewById(ResourceIds2.passportalTogglePassword);
        togglePassphraseButton = view.findViewById(ResourceIds2.passportalTogglePassphrase);
        datacenterSpinner = view.findViewById(ResourceIds2.passportalDatacenter);
        twoFaPrompt = view.findViewById(ResourceIds2.passportalTwoFaPrompt);
        codeField = view.findViewById(ResourceIds2.passportalCode);
        refreshButton = view.findViewById(ResourceIds2.passportalRefresh);
        refreshButtonAlt = view.findViewById(ResourceIds2.passportalRefreshAlt);
        copyUserFab = view.findViewById(ResourceIds2.passportalCopyUser);
        copyPasswordFab = view.findViewById(ResourceIds2.passportalCopyPassword);
        resendButton = view.findViewById(ResourceIds2.passportalResend);
        recyclerView = view.findViewById(ResourceIds2.passportalRecycler);
        usernameView = view.findViewById(ResourceIds2.passportalUsername);
        passwordView = view.findViewById(ResourceIds2.passportalPasswordView);
        togglePasswordView = view.findViewById(ResourceIds2.passportalTogglePasswordView);
        descriptionView = view.findViewById(ResourceIds2.passportalDescription);
        credentialNameView = view.findViewById(ResourceIds2.passportalCredentialName);
        dateView = view.findViewById(ResourceIds2.passportalDate);
        urlView = view.findViewById(ResourceIds2.passportalUrl);
        notesView = view.findViewById(ResourceIds2.passportalNotes);
        submitFab = view.findViewById(ResourceIds2.passportalSubmit);

        // One button acts for whichever page is shown. It logs in from the form, sends the code
        // from the two-factor page, autofills the selected entry from the list, or sends the
        // details already on screen from page 4. Page 0 has no case, so clicks while a request
        // runs do nothing.
        submitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (viewFlipper.getDisplayedChild()) {
                    case 1: {
                        login();
                        break;
                    }
                    case 2: {
                        sendTwoFaCode(false);
                        break;
                    }
                    case 3: {
                        autofill();
                        break;
                    }
                    case 4: {
                        autoFillInfo();
                        break;
                    }
                }
            }
        });
        copyUserFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUser();
            }
        });
        copyPasswordFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPassword();
            }
        });
        // On page 0 a request is already running; elsewhere sendTwoFaCode(true) asks for a new
        // code instead of checking one.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewFlipper.getDisplayedChild() != 0) {
                    sendTwoFaCode(true);
                }
            }
        });
        // The field counts as masked only when its input type is exactly text plus the password
        // variation. Any other value, including the visible variation set here, counts as shown,
        // so the next click masks it again.
        togglePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    togglePasswordButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.iconHidePassword));
                } else {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    togglePasswordButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.iconShowPassword));
                }
            }
        });
        // Same toggle as the password field, applied to the passphrase field.
        togglePassphraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passphraseField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passphraseField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    togglePassphraseButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.iconHidePassword));
                } else {
                    passphraseField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    togglePassphraseButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.iconShowPassword));
                }
            }
        });
        // Same toggle for the read-only password on the details page; getPassword hides this
        // button unless canViewPasswords is true.
        togglePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordView.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    togglePasswordView.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.iconHidePassword));
                } else {
                    passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    togglePasswordView.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableIds.iconShowPassword));
                }
            }
        });
        // Both refresh buttons call the same adapter method; the adapter is created by the first
        // completed password list load.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.refresh();
            }
        });
        refreshButtonAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.refresh();
            }
        });

        // Shared by the three login fields. The submit button appears only while email, password
        // and passphrase are all non-empty and the email passes UrlOpener.isValidEmail, and it
        // hides again as soon as one of these fails.
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (emailField.getText().length() > 0 && passwordField.getText().length() > 0 && passphraseField.getText().length() > 0 && UrlOpener.isValidEmail(emailField.getText().toString())) {
                    submitFab.show();
                } else {
                    submitFab.hide();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };

        emailField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        passphraseField.addTextChangedListener(textWatcher);

        // Positions index the string array ViewerLayouts.layoutFirst, whose entry becomes the host
        // prefix in each request URL; loadLoginData may move this to the saved entry.
        datacenterSpinner.setSelection(2);

        // Non-null so the passphrase parameter has a value before any login has set it.
        phrase = "";

        // The preferences file is named from a hash of viewer.techName, so each value of it gets a
        // separate saved login. loadLoginData, saveLoginDetails and logout derive the same name
        // and must stay in step with this.
        DeviceHasher deviceHasher = new DeviceHasher();
        String deviceHash = deviceHasher.hash(viewer.techName.getBytes());

        SharedPreferences sharedPreferences = viewer.getSharedPreferences("passportal_" + deviceHash, Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("login_saved", false)) {
            viewFlipper.setDisplayedChild(0);
            loadLoginData();
        } else {
            viewFlipper.setDisplayedChild(1);
        }

        // All three buttons start hidden. The login watcher, the two-factor watcher and the list
        // and details methods show them when their page allows.
        copyPasswordFab.hide();
        copyUserFab.hide();
        submitFab.hide();
        resendButton.setVisibility(View.GONE);

        return view;
    }

    /**
     * Read by sendCredentialsToAgent and by the submit checks in showPasswordInfo and
     * hidePasswordInfo, so it should be set before the fragment is shown.
     */
    public void setUseRawCredentials(boolean rawCredentials) {
        useRawCredentials = rawCredentials;
    }

    /**
     * Receives the credentials sent by sendCredentialsToAgent and the address from
     * openExternalLink.
     */
    public void setAgentCallback(AgentCallback agentCallback) {
        this.agentCallback = agentCallback;
    }

    /**
     * Starts a new tree: a fresh root replaces secretsTree and each client in clientsJson becomes
     * a type-1 child in the map's iteration order. It must run before addFoldersToTree and
     * addSecretsToTree, which search this tree for parents. If clientsJson is null or holds a
     * non-object, the exception is logged and the tree keeps the root and any clients added so
     * far.
     */
    private void addClientsToTree() {
        SessionLog.error("[PassportalCredentials] addClientToSecretsTree");
        try {
            secretsTree = new SecretsTreeNode(getString(StringIds.secretsTreeRoot), 0);
            Iterator<?> keys = clientsJson.keys();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                JSONObject jsonObj = (JSONObject) clientsJson.get(key);
                SecretsTreeNode node = new SecretsTreeNode(jsonObj, 1);
                secretsTree.addChild(node);
            }
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] addClientToSecretsTree - Exception: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Hangs each folder under the node getParentSecretsTreeNode finds for its client_id and
     * parent_id, or under the root when none matches. Folders are placed in map order, so a
     * subfolder met before its parent folder finds no match and ends up under the root. A null
     * foldersJson throws at once and is only logged, leaving a tree of clients.
     */
    private void addFoldersToTree() {
        SessionLog.error("[PassportalCredentials] addFolderToSecretsTree");
        try {
            Iterator<?> keys = foldersJson.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONObject jsonObj = (JSONObject) foldersJson.get(key);
                String clientIdString = jsonObj.getString("client_id");
                String parentIdString = jsonObj.getString("parent_id");

                // Example: a folder with client_id "7" and parent_id "0" goes under client "7";
                // with parent_id "12" it goes under folder "12" of that client.
                SecretsTreeNode parent = getParentSecretsTreeNode(secretsTree, clientIdString, parentIdString);
                SecretsTreeNode node = new SecretsTreeNode(jsonObj, 2);

                if (parent == null) {
                    parent = secretsTree;
                }

                parent.addChild(node);
            }
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] addFolderToSecretsTree - Exception: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Places each entry under its client or folder by client_id and folder_id, with the root as
     * fallback, so the client and folder nodes must already exist. Unlike the two methods above, a
     * failure here shows the error snackbar and returns to the login form.
     */
    private void addSecretsToTree() {
        SessionLog.error("[PassportalCredentials] addSecretToSecretsTree");
        try {
            Iterator<?> keys = secretsJson.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONObject jsonObj = (JSONObject) secretsJson.get(key);
                String clientIdString = jsonObj.getString("client_id");
                String folderIdString = jsonObj.getString("folder_id");

                // A folder_id of "null", "0" or empty puts the entry directly under its client.
                SecretsTreeNode parent = getParentSecretsTreeNode(secretsTree, clientIdString, folderIdString);
                SecretsTreeNode node = new SecretsTreeNode(jsonObj, 3);

                if (parent == null) {
                    parent = secretsTree;
                }

                parent.addChild(node);
            }
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] addSecretToSecretsTree - Exception: " + exception.getLocalizedMessage());
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
            viewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Marks visibility on the full tree in place, then copies only the visible nodes under a new
     * root labelled for search results; secretsTree keeps the changed flags until it is rebuilt.
     */
    private void applySearch(String searchString) {
        applySearchFilter(secretsTree, false, searchString);
        searchTree = new SecretsTreeNode(getString(StringIds.searchResultsRoot), 0);
        copyVisibleNodes(secretsTree, searchTree);
    }

    // Returns whether the node itself or one of its descendants matches the search string
    private boolean applySearchFilter(SecretsTreeNode node, boolean parentVisible, String searchString) {
        // Matching is a case-insensitive substring test: on name for clients and folders, on
        // description for entries. The root never matches. A matching client or folder passes
        // parentVisible down, so its whole subtree shows. A matching entry makes only its
        // ancestors visible, through the returned result. Example: for "mail", folder "Mail" under
        // client "Office" matches, every entry in it shows, and the client shows because a child
        // returned true.
        boolean result = false;
        try {
            int type = node.type;
            boolean visible;

            // An empty search makes every node visible and matching, which resets all flags.
            if (!searchString.isEmpty()) {
                if (type == 1) {
                    visible = ((JSONObject) node.data).getString("name").toLowerCase().contains(searchString.toLowerCase());
                } else if (type == 2) {
                    visible = ((JSONObject) node.data).getString("name").toLowerCase().contains(searchString.toLowerCase());
                } else if (type == 3) {
                    visible = ((JSONObject) node.data).getString("description").toLowerCase().contains(searchString.toLowerCase());
                } else {
                    visible = false;
                }
                // Set only for this node's own subtree, so its siblings are unaffected; a node
                // already under a matching client or folder stays shown whatever its own test
                // gives.
                if (!parentVisible) {
                    parentVisible = visible && (type == 1 || type == 2);
                }
            } else {
                visible = true;
            }

            node.visible = visible || parentVisible;
            result = visible;

            // Walks children by position and stops after the one isLastChild reports, visiting
            // each child once in order.
            if (node.children.size() > 0) {
                SecretsTreeNode child = node.children.get(0);
                int childCounter = 1;

                while (child != null) {
                    if (applySearchFilter(child, parentVisible, searchString)) {
                        result = true;
                    }
                    if (!child.isLastChild()) {
                        child = node.children.get(childCounter);
                        childCounter++;
                    } else {
                        child = null;
                    }
                }
            }

            // Final flag: shown when this node or a descendant matched, or when an ancestor client
            // or folder matched.
            node.visible = result || parentVisible;
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] applySearchFilterToSecretsTree - Exception: " + exception.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Autofill from the list page. Only the entry id is read here; getPassword then fetches the
     * password through the use endpoint and sends it with the username from the same node. A
     * missing id is sent as an empty string and the server's answer decides the outcome.
     */
    private void autofill() {
        SessionLog.error("[PassportalCredentials] autofill");
        String id = "";
        try {
            id = ((JSONObject)adapter.selectedNode.data).getString("id");
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] autofill - Exception: " + exception.getLocalizedMessage());
        }
        getPassword(id, false, false, ((JSONObject)adapter.selectedNode.data));
    }

    /**
     * Sends the username and password already shown on the details page, so no second request is
     * made, then returns to the list.
     */
    private void autoFillInfo() {
        SessionLog.error("[PassportalCredentials] autofill");
        try {
            sendCredentialsToAgent(usernameView.getText().toString(), passwordView.getText().toString());
            viewFlipper.setDisplayedChild(3);
            viewer.invalidateOptionsMenu();
            viewer.connection.sendStatus(ConnectionStatus.PASSPORTAL_AUTOFILL, "", 0 , 0, new Date());
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] autoFillInfo - Exception: " + exception.getLocalizedMessage());
        }
    }

    /**
     * The password is not part of the list data, so copying it needs a view request; getPassword
     * puts the answer on the clipboard.
     */
    private void copyPassword() {
        SessionLog.error("[PassportalCredentials] copyPassword");
        String id = "";
        try {
            id = ((JSONObject)adapter.selectedNode.data).getString("id");
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] copyPassword - Exception: " + exception.getLocalizedMessage());
        }
        getPassword(id, true, false, null);
    }

    /**
     * The username is in the node's own data, so it is copied without a request and then reported
     * to the connection with the username-copied status.
     */
    private void copyUser() {
        SessionLog.error("[PassportalCredentials] copyUser");
        try {
            ClipboardManager clipboardManager = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("username", ((JSONObject)adapter.selectedNode.data).getString("username"));
            clipboardManager.setPrimaryClip(clipData);
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalUsernameCopied), Snackbar.LENGTH_LONG, ResourceIds.success);
            viewer.connection.sendStatus(ConnectionStatus.PASSPORTAL_USERNAME_COPIED, "", 0 , 0, new Date());
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] copyUser - Exception: " + exception.getLocalizedMessage());
        }
    }

    /**
     * Derives an AES key with PBKDF2: HMAC-SHA256 from API level 26 up, HMAC-SHA1 below. The same
     * password, salt and count therefore give different keys on either side of that level.
     * keyLength is in bits, and callers pass 128. On any failure it logs and returns null, which
     * makes the caller's cipher init throw and return an empty string.
     */
    private SecretKeySpec createSecretKey(char[] password, byte[] salt, int iterations, int keyLength) {
        SecretKeySpec keySpec = null;
        try {
            SecretKeyFactory factory;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                factory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA256");
            } else {
                factory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1");
            }
            KeySpec spec = new PBEKeySpec(password, salt, iterations, keyLength);
            SecretKey key = factory.generateSecret(spec);
            keySpec = new SecretKeySpec(key.getEncoded(), "AES");
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] createSecretKey - Exception: " + exception.getLocalizedMessage());
        }
        return keySpec;
    }

    // Stored values have the form "iv:ciphertext:iterations"
    private String decrypt(String source, String password) {
        // The salt joins the app salt, Build.DEVICE and Build.MODEL, lower-cased, so a stored
        // value only decrypts with the same salt parts. The IV and ciphertext come from the first
        // two fields, with '-' turned back into '=', and the iteration count from the third. Any
        // failure returns "". An example is an empty string from a missing preference: split
        // yields one field, and index 2 throws.
        String result = "";
        try {
            SessionLog.error("[PassportalCredentials] decrypt");
            String salt = UrlOpener.getAppSalt(viewer) + ":" + Build.DEVICE + ":" + Build.MODEL;
            salt = salt.toLowerCase();
            SecretKeySpec spec = createSecretKey(password.toCharArray(), salt.getBytes(), Integer.valueOf(source.split(":")[2]), 128);
            String initializationVector = source.split(":")[0];
            String cipherText = source.split(":")[1];
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(Base64Codec.decode(initializationVector.replace("-", "="))));
            byte[] plainTextBytes = cipher.doFinal(Base64Codec.decode(cipherText.replace("-", "=")));
            result = new String(plainTextBytes);
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] decrypt - Exception: " + exception.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Produces the iv:ciphertext:iterations form that decrypt reads. The cipher picks a random IV
     * because none is given, and the IV is read back from its parameters. The count is random per
     * value: nextInt(1476) gives 0 to 1475, plus 3524, so 3524 to 4999. On failure it returns "",
     * which decrypts back to "".
     */
    private String encrypt(String source, String password) {
        String result = "";
        try {
            SessionLog.error("[PassportalCredentials] encrypt");
            String salt = UrlOpener.getAppSalt(viewer) + ":" + Build.DEVICE + ":" + Build.MODEL;
            salt = salt.toLowerCase();
            int iterations = new SecureRandom().nextInt(1476) + 2500 + 1024;
            SecretKeySpec spec = createSecretKey(password.toCharArray(), salt.getBytes(), iterations, 128);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            IvParameterSpec ivParameterSpec = cipher.getParameters().getParameterSpec(IvParameterSpec.class);
            byte[] ct = cipher.doFinal(source.getBytes());
            result = Base64Codec.encode(ivParameterSpec.getIV()) + ":" + Base64Codec.encode(ct) + ":" + iterations;
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] encrypt - Exception: " + exception.getLocalizedMessage());
        }
        return result;
    }

    /**
     * First step of the load chain. On success the clients map replaces clientsJson, the tree
     * restarts from it, and getFolderList follows. A false status or missing results shows the
     * general error; an exception while reading the answer shows the connection error. Both return
     * to the login form. Connect, socket and response timeouts are 180000 ms, three minutes each.
     */
    private void getClientList() {
        SessionLog.error("[PassportalCredentials] getClientList");
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", apiToken);
        requestParams.put("phrase", apiPassphrase);
        requestParams.put("passphrase", phrase);
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        // The host is the selected entry of the datacenter string array followed by the fixed
        // domain, so the spinner's positions must match that array's order; each request builds
        // its URL this way.
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/client";
        AsyncHttpClient httpClient = new HttpPoster(viewer);
        httpClient.setConnectTimeout(180000);
        httpClient.setTimeout(180000);
        httpClient.setResponseTimeout(180000);
        httpClient.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] getClientList - onSuccess");
                    // status must be present and boolean; otherwise getBoolean throws into the
                    // catch below.
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            clientsJson = (JSONObject) response.get("results");
                            addClientsToTree();
                            getFolderList();
                        } else {
                            SessionLog.error("[PassportalCredentials] getClientList - onSuccess - No results");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] getClientList - onSuccess - Invalid status");
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] getClientList - onSuccess - Exception: " + e.getLocalizedMessage());
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] getClientList - onFailure");
                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Second step: merges folders into the tree and moves on to the password count. When results
     * is present but not a JSONObject, for example an array, no folders are added and the chain
     * still continues.
     */
    private void getFolderList() {
        SessionLog.error("[PassportalCredentials] getFolderList");
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", apiToken);
        requestParams.put("phrase", apiPassphrase);
        requestParams.put("passphrase", phrase);
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/folder";
        AsyncHttpClient httpClient = new HttpPoster(viewer);
        httpClient.setConnectTimeout(180000);
        httpClient.setTimeout(180000);
        httpClient.setResponseTimeout(180000);
        httpClient.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] getFolderList - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            Class<?> type = response.get("results").getClass();
                            if (type.equals(JSONObject.class)) {
                                foldersJson = (JSONObject) response.get("results");
                                addFoldersToTree();
                            }
                            // Called whether or not folders were added, so entries still load.
                            getPasswordCount();
                        } else {
                            SessionLog.error("[PassportalCredentials] getFolderList - onSuccess - No results");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] getFolderList - onSuccess - Invalid status");
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] getFolderList - onSuccess - Exception: " + e.getLocalizedMessage());
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] getFolderList - onFailure");
                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Depth-first search for the node a folder or entry should hang under. A client matches when
     * its id equals clientId and folderId is "null", "0" or empty. A folder matches when its
     * client_id equals clientId and its id equals folderId. The root has type 0 and never matches
     * itself. The first match found is returned, or null when none is found, which callers replace
     * with the root. An exception shows the error snackbar and the login form.
     */
    private SecretsTreeNode getParentSecretsTreeNode(SecretsTreeNode node, String clientId, String folderId) {
        SecretsTreeNode parent = null;
        try {
            int type = node.type;
            String clientIdString = "";
            String folderIdString = "";

            if (type == 1) {
                clientIdString = ((JSONObject)node.data).getString("id");
            } else if (type == 2) {
                clientIdString = ((JSONObject)node.data).getString("client_id");
                folderIdString = ((JSONObject)node.data).getString("id");
            }

            if (clientIdString.equals(clientId)) {
                if (type == 1 && (folderId.equals("null") || folderId.equals("0") || folderId.equals(""))) {
                    parent = node;
                } else if (type == 2) {
                    if (folderIdString.equals(folderId)) {
                        parent = node;
                    }
                }
            }

            // Children are searched only when this node did not match, and the walk stops at the
            // first descendant that does or after the last child.
            if (parent == null) {
                if (node.children.size() > 0) {
                    SecretsTreeNode child = node.children.get(0);
                    int childCounter = 0;
                    while (child != null && parent == null) {
                        parent = getParentSecretsTreeNode(child, clientId, folderId);
                        if (!child.isLastChild()) {
                            child = child.parent.children.get(childCounter);
                            childCounter++;
                        } else {
                            child = null;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] getParentSecretsTreeNode - Exception: " + exception.getLocalizedMessage());
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
            viewFlipper.setDisplayedChild(1);
        }
        return parent;
    }

    /**
     * Fetches one password and uses it in one of three ways. With copy it calls the view endpoint
     * and puts the password on the clipboard. With info it calls use and fills the details page
     * from results plus the entry's list data. Otherwise it calls use and sends username and
     * password to the agent. data must be non-null unless copy is set, and unlike the list calls
     * no timeouts are set here.
     */
    private void getPassword(String passwordId, boolean copy, boolean info, JSONObject data) {
        SessionLog.error("[PassportalCredentials] getPassword");
        viewFlipper.setDisplayedChild(0);

        RequestParams requestParams = new RequestParams();
        requestParams.put("token", apiToken);
        requestParams.put("phrase", apiPassphrase);
        requestParams.put("passphrase", phrase);
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        requestParams.put("password_id", passwordId);

        // Only copy picks the view endpoint; both info and autofill go through use.
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/password/" + ((copy) ? "view" : "use");
        AsyncHttpClient httpClient = new HttpPoster(viewer);

        httpClient.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] getPassword - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject results = (JSONObject) response.get("results");
                            if (copy) {
                                ClipboardManager clipboardManager = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("password", results.getString("password"));
                                clipboardManager.setPrimaryClip(clipData);
                                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalPasswordCopied), Snackbar.LENGTH_LONG, ResourceIds.success);
                                viewFlipper.setDisplayedChild(3);
                                viewer.invalidateOptionsMenu();
                                viewer.connection.sendStatus(ConnectionStatus.PASSPORTAL_PASSWORD_COPIED, "", 0, 0, new Date());
                            } else if (info) {
                                // DateFormat.format on a Long treats it as milliseconds since the
                                // epoch, so date_change must be a numeric string. Anything else
                                // throws, and the handler shows the error and the login form. The
                                // pattern uses the default locale and time zone.
                                DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z");

                                usernameView.setText(data.getString("username"));
                                passwordView.setText(results.getString("password"));
                                descriptionView.setText(data.getString("description"));
                                credentialNameView.setText(data.getString("credential_name"));
                                dateView.setText(format.format(Long.parseLong(data.getString("date_change"))));
                                urlView.setText(data.getString("url"));
                                notesView.setText(data.getString("notes"));
                                // The password text is set either way; only the show toggle
                                // depends on the permission.
                                togglePasswordView.setVisibility(canViewPasswords ? View.VISIBLE : View.GONE);
                                showPasswordInfo();
                                viewer.connection.sendStatus(ConnectionStatus.PASSPORTAL_PASSWORD_VIEWED, "", 0 , 0, new Date());
                            } else {
                                sendCredentialsToAgent(data.getString("username"), results.getString("password"));
                                viewFlipper.setDisplayedChild(3);
                                viewer.invalidateOptionsMenu();
                                viewer.connection.sendStatus(ConnectionStatus.PASSPORTAL_AUTOFILL, "", 0 , 0, new Date());
                            }
                        } else {
                            SessionLog.error("[PassportalCredentials] getPassword - onSuccess - No results");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] getPassword - onSuccess - Invalid status");
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] getPassword - onSuccess - Exception: " + e.getLocalizedMessage());
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] getPassword - onFailure");
                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Third step: reads limit, the page size, and results.password_count, then starts the paged
     * load. A missing limit or results, or results that is not an object, stops the chain with the
     * general error.
     */
    private void getPasswordCount() {
        SessionLog.error("[PassportalCredentials] getPasswordCount");
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", apiToken);
        requestParams.put("phrase", apiPassphrase);
        requestParams.put("passphrase", phrase);
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/organization/password_count";
        AsyncHttpClient httpClient = new HttpPoster(viewer);
        httpClient.setConnectTimeout(180000);
        httpClient.setTimeout(180000);
        httpClient.setResponseTimeout(180000);
        httpClient.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] getPasswordCount - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results") && response.has("limit")) {
                            Class<?> type = response.get("results").getClass();
                            if (type.equals(JSONObject.class)) {
                                int limit = response.getInt("limit");
                                int count = ((JSONObject)response.get("results")).getInt("password_count");
                                getPasswordList(limit, count);
                            } else {
                                SessionLog.error("[PassportalCredentials] getPasswordCount - onSuccess - No results");
                                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                                viewFlipper.setDisplayedChild(1);
                            }
                        } else {
                            SessionLog.error("[PassportalCredentials] getPasswordCount - onSuccess - No results");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] getPasswordCount - onSuccess - Invalid status");
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] getPasswordCount - onSuccess - Exception: " + e.getLocalizedMessage());
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] getPasswordCount - onFailure");
                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Queues one parameter set per page, numbered from 1, until the pages cover count. For count
     * 250 and limit 100 it builds pages 1, 2 and 3; for count 0, only page 1. limit must be above
     * zero, since with count above zero resultCount would otherwise never reach it.
     */
    private void getPasswordList(int limit, int count) {
        SessionLog.error("[PassportalCredentials] getPasswordList - Limit: " + limit + " Count: " + count);
        int resultCount = 0;
        int pageCount = 1;
        int maxConnections = 20;

        // Cleared so the first page to answer starts a new map instead of adding to an earlier
        // load.
        secretsJson = null;

        pendingRequests = new LinkedList<>();

        // At least one page, so an account without passwords still gets its (empty) list.
        do {
            RequestParams requestParams = buildPasswordPageParams(pageCount, limit);
            pendingRequests.add(requestParams);
            pageCount++;
            resultCount += limit;
        } while (count > resultCount);
        // Each queued page must answer before the load can finish short of count.
        pagesLeft = pendingRequests.size();

        // Each getPasswords call pops one set, so the queue shrinks while i grows. The loop
        // therefore starts about half of n pages, rounded up and at most 20; with 3 pages it
        // starts 2. The remaining pages start one at a time as answers arrive.
        for (int i = 0; i < maxConnections; i++) {
            if (pendingRequests.size() > i) {
                getPasswords(count);
            }
        }
    }

    /**
     * Requests the next queued page and merges its answer; it does nothing when the queue is
     * empty. count is the expected total used to tell when the list is complete. At that point the
     * tree, adapter and list page are set up.
     */
    private void getPasswords(final int count) {
        SessionLog.error("[PassportalCredentials] getPasswords");

        if (pendingRequests.size() > 0) {

            String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/password";
            RequestParams requestParams = pendingRequests.pop();
            AsyncHttpClient httpClient = new HttpPoster(viewer);
            httpClient.setConnectTimeout(180000);
            httpClient.setTimeout(180000);
            httpClient.setResponseTimeout(180000);
            httpClient.setMaxConnections(20);
            httpClient.get(url, requestParams, new ApiResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        SessionLog.error("[PassportalCredentials] getPasswords - onSuccess");
                        if (response.getBoolean("status")) {
                            if (response.has("results")) {
                                // A page whose results are no object (an empty list) adds no
                                // entries, but is answered all the same.
                                if (!(response.get("results") instanceof JSONObject)) response.put("results", new JSONObject());
                                // pagesLeft drops once per page that answered with results,
                                // including empty ones.
                                pagesLeft--;
                                Class<?> type = response.get("results").getClass();
                                if (type.equals(JSONObject.class)) {
                                    // The first page's map is adopted as secretsJson itself. Later
                                    // pages are merged key by key, so an id on two pages counts
                                    // once and keeps the later value.
                                    if (secretsJson == null) {
                                        secretsJson = (JSONObject)response.get("results");
                                    } else {
                                        JSONObject secrets = (JSONObject)response.get("results");
                                        Iterator<String> keys = secrets.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            JSONObject jsonObj = (JSONObject)secrets.get(key);
                                            secretsJson.put(key, jsonObj);
                                        }
                                    }

                                    // Once every page has answered the list is complete, even
                                    // with fewer entries than counted.
                                    if (secretsJson.length() < count && pagesLeft > 0) {
                                        getPasswords(count);
                                    } else {
                                        // Entries go into the tree that already holds clients and
                                        // folders. The adapter is created on the first load and
                                        // afterwards only handed the new tree; the layout manager
                                        // stacks items from the end.
                                        addSecretsToTree();
                                        if (adapter == null) {
                                            adapter = new RvPassportalAdapter(viewer, instance, secretsTree);
                                            recyclerView.setHasFixedSize(true);
                                            LinearLayoutManager llm = new LinearLayoutManager(viewer);
                                            llm.setStackFromEnd(true);
                                            recyclerView.setLayoutManager(llm);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            adapter.setTree(secretsTree);
                                            adapter.notifyDataSetChanged();
                                        }
                                        viewFlipper.setDisplayedChild(3);
                                        viewer.invalidateOptionsMenu();
                                    }
                                }
                            } else {
                                SessionLog.error("[PassportalCredentials] getPasswords - onSuccess - No results");
                                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                                viewFlipper.setDisplayedChild(1);
                            }
                        } else {
                            SessionLog.error("[PassportalCredentials] getPasswords - onSuccess - Invalid status");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } catch (Exception e) {
                        SessionLog.error("[PassportalCredentials] getPasswords - onSuccess - Exception: " + e.getLocalizedMessage());
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(1);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    SessionLog.error("[PassportalCredentials] getPasswords - onFailure");
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalConnectionError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(1);
                }
            });
        }
    }

    /**
     * Reports the autofill status to the connection each time the fragment resumes, including the
     * first time it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewer.connection.sendStatus(ConnectionStatus.PASSPORTAL_AUTOFILL, "", 0, 0, new Date());
    }

    /**
     * Opens the details page for an entry node by fetching its password in info mode. Data without
     * an id goes back to the list page without a request.
     */
    public void loadPasswordInfo(SecretsTreeNode node) {
        SessionLog.error("[PassportalCredentials] getPasswordInfo");
        try {
            JSONObject data = ((JSONObject)node.data);
            String id = data.getString("id");
            getPassword(id, false, true, data);
        } catch (Exception e) {
            SessionLog.error("[PassportalCredentials] createNodeView - Get info Exception: " + e.getLocalizedMessage());
            viewFlipper.setDisplayedChild(3);
            viewer.invalidateOptionsMenu();
        }
    }

    /**
     * Copies the visible children of a visible source under target as new nodes that share the
     * source's data objects. The copies get fresh indices from 0 and visible set to true. Each
     * child is then paired with the target's last child; a hidden child is still passed down, but
     * the visible check at the top returns at once. Because applySearchFilter keeps every ancestor
     * of a shown node visible, no shown node sits under a hidden one.
     */
    private void copyVisibleNodes(SecretsTreeNode source, SecretsTreeNode target) {
        if (source.visible) {
            for (SecretsTreeNode child : source.children) {
                if (child.visible) {
                    SecretsTreeNode targetNode = new SecretsTreeNode(child.data, child.type);
                    target.addChild(targetNode);
                }
                if (target.children.size() > 0) {
                    copyVisibleNodes(child, target.children.get(target.children.size() - 1));
                }
            }
        }
    }

    /**
     * Parameters for one page of the password list: the three credentials, the app value, the page
     * number counted from 1, the page size and order "none".
     */
    private RequestParams buildPasswordPageParams(int page, int limit) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", apiToken);
        requestParams.put("phrase", apiPassphrase);
        requestParams.put("passphrase", phrase);
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        requestParams.put("order", "none");
        requestParams.put("page", page);
        requestParams.put("limit", limit);
        return requestParams;
    }

    /**
     * Restores a saved login. It decrypts the token, apiPassphrase and phrase with the same key
     * strings saveLoginDetails used for those fields, restores the datacenter, then starts
     * permissions and the load chain. If any of the three decrypts to empty, no request is made
     * and page 0 from onCreateView stays shown. The stored key and secret are not read here.
     */
    private void loadLoginData() {
        SessionLog.error("[PassportalCredentials] loadLoginData");
        SessionLog.error("[PassportalCredentials] loadLoginData: " + viewer.techName);

        DeviceHasher deviceHasher = new DeviceHasher();
        String deviceHash = deviceHasher.hash(viewer.techName.getBytes());

        SharedPreferences sharedPreferences = viewer.getSharedPreferences("passportal_" + deviceHash, Context.MODE_PRIVATE);
        apiToken = decrypt(sharedPreferences.getString("apitoken", ""),"API_TOKEN_KEY_PLACEHOLDER");
        apiPassphrase = decrypt(sharedPreferences.getString("apipassphrase", ""),"API_PASSPHRASE_KEY_PLACEHOLDER");
        phrase = decrypt(sharedPreferences.getString("apiphrase", ""),"API_PHRASE_KEY_PLACEHOLDER");

        String datacenter = sharedPreferences.getString("datacenter","");
        // Selects the array entry equal to the saved datacenter; with no match the default from
        // onCreateView remains.
        for (int i = 0; i < datacenterSpinner.getCount(); i++) {
            if (getResources().getStringArray(ViewerLayouts.layoutFirst)[i].equals(datacenter)) {
                datacenterSpinner.setSelection(i);
                break;
            }
        }

        if (!apiToken.isEmpty() && !apiPassphrase.isEmpty() && !phrase.isEmpty()) {
            requestUserPermissions();
            getClientList();
        }
    }

    /**
     * Sends the typed email, password and passphrase to request_user. The answer either carries
     * passphrase, key and secret, which go straight to requestUserToken, or a twofactor flag. The
     * twofactor case sets up page 2 with the method name, the key and a length rule for the code.
     * Anything else returns to the form with the general error.
     */
    private void login() {
        SessionLog.error("[PassportalCredentials] login");
        viewFlipper.setDisplayedChild(0);

        RequestParams requestParams = new RequestParams();
        requestParams.put("email", emailField.getText().toString());
        requestParams.put("password", passwordField.getText().toString());
        requestParams.put("passphrase", passphraseField.getText().toString());
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/request_user";
        AsyncHttpClient httpClient = new HttpPoster(viewer);
        httpClient.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] login - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject result = (JSONObject) response.get("results");
                            if (result.has("passphrase") && result.has("key") && result.has("secret")) {
                                apiPassphrase = result.getString("passphrase");
                                // phrase is taken from the field when the answer arrives, so any
                                // edit made meanwhile is what gets saved.
                                phrase = passphraseField.getText().toString();
                                String key = result.getString("key");
                                String secret = result.getString("secret");
                                requestUserToken(key, secret);
                            } else if (result.has("twofactor")) {
                                twoFaPrompt.setText(getString(StringIds.passportalTwoFaPrompt).replace("#2FA_METHOD#", result.getString("method").toUpperCase()));
                                // The key is held on the code field's tag until sendTwoFaCode
                                // sends it back.
                                codeField.setTag(result.getString("key"));
                                // Expected code length by method: 6 for the first two names and 8
                                // for email, phone and sms. Any other method gets a zero-length
                                // filter, so no code can be typed.
                                int length = 0;
                                switch (result.getString("method").toLowerCase()) {
                                    case "google":
                                    case "duo": {
                                        length = 6;
                                        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                        break;
                                    }
                                    case "email":
                                    case "phone":
                                    case "sms": {
                                        length = 8;
                                        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                                        break;
                                    }
                                    default: {
                                        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(0)});
                                        break;
                                    }
                                }
                                final int maxLength = length;
                                // The previous login's watcher is removed first, so only one
                                // watcher, with the current length, decides whether submit shows.
                                codeField.removeTextChangedListener(codeWatcher);
                                codeField.addTextChangedListener(codeWatcher = new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                        // Submit shows only at exactly maxLength, for example on
                                        // the sixth digit of a six-digit code.
                                        if (codeField.getText().toString().length() == maxLength) {
                                            submitFab.show();
                                        } else {
                                            submitFab.hide();
                                        }
                                    }
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                                });
                                // Only this method offers resending; sendTwoFaCode hides the
                                // button again once a code is accepted.
                                if (result.getString("method").toLowerCase().equals("duo")) {
                                    resendButton.setVisibility(View.VISIBLE);
                                }
                                viewFlipper.setDisplayedChild(2);
                            } else {
                                SessionLog.error("[PassportalCredentials] login - onSuccess - Invalid results - 2FA");
                                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                                viewFlipper.setDisplayedChild(1);
                            }
                        } else {
                            SessionLog.error("[PassportalCredentials] login - onSuccess - Invalid results");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] login - onSuccess - Invalid status");
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] login - onSuccess - Exception: " + e.getLocalizedMessage());
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] login - onFailure");
                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Fetches the user's permissions and sets canViewPasswords when the value under key "13"
     * equals "password: view", ignoring case. Failures are only logged and never change the page,
     * so loading goes on without it. It runs alongside getClientList, so its answer can arrive
     * before or after the list.
     */
    private void requestUserPermissions() {
        SessionLog.error("[PassportalCredentials] requestUserPermissions");
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", apiToken);
        requestParams.put("phrase", apiPassphrase);
        requestParams.put("passphrase", phrase);
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/permission/user";
        AsyncHttpClient httpClient = new HttpPoster(viewer);
        httpClient.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] requestUserPermissions - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject results = (JSONObject) response.get("results");
                            String passwordViewPermission = results.getString("13");
                            canViewPasswords = passwordViewPermission.toLowerCase().equals("password: view");
                        } else {
                            SessionLog.error("[PassportalCredentials] requestUserPermissions - onSuccess - No results");
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] requestUserPermissions - onSuccess - Invalid status");
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] requestUserPermissions - onSuccess - Exception: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] requestUserPermissions - onFailure");
            }
        });
    }

    /**
     * Exchanges key and secret for the API token. A non-empty token is saved with key and secret
     * by saveLoginDetails, which also starts loading. An empty token, a false status or missing
     * results returns to the form.
     */
    private void requestUserToken(final String key, final String secret) {
        SessionLog.error("[PassportalCredentials] requestUserToken");
        RequestParams requestParams = new RequestParams();
        requestParams.put("key", key);
        requestParams.put("secret", secret);
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/auth";
        HttpPoster httpPoster = new HttpPoster(viewer);
        httpPoster.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] requestUserToken - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject result = (JSONObject) response.get("results");
                            apiToken = result.getString("token");
                            if (!apiToken.isEmpty()) {
                                saveLoginDetails(key, secret, apiToken);
                            } else {
                                SessionLog.error("[PassportalCredentials] requestUserToken - onSuccess - Invalid results");
                                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                                viewFlipper.setDisplayedChild(1);
                            }
                        } else {
                            SessionLog.error("[PassportalCredentials] requestUserToken - onSuccess - No results");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] requestUserToken - onSuccess - Invalid status");
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] requestUserToken - onSuccess - Exception: " + e.getLocalizedMessage());
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] requestUserToken - onFailure");
                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
                viewFlipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Persists the email, the datacenter string and five values, each encrypted under its own key
     * string, plus the flag onCreateView checks. apply writes in the background, and loading
     * starts right away from the in-memory token and phrases. loadLoginData reads back only
     * apitoken, apipassphrase and apiphrase, so their key strings must match there.
     */
    private void saveLoginDetails(String key, String secret, String token) {
        SessionLog.error("[PassportalCredentials] saveLoginDetails");
        DeviceHasher deviceHasher = new DeviceHasher();
        String deviceHash = deviceHasher.hash(viewer.techName.getBytes());

        SharedPreferences sharedPreferences = viewer.getSharedPreferences("passportal_" + deviceHash, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("email", emailField.getText().toString());
        editor.putString("datacenter", getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()]);
        editor.putString("apikey", encrypt(key, "API_KEY_KEY_PLACEHOLDER"));
        editor.putString("apipassphrase", encrypt(apiPassphrase,"API_PASSPHRASE_KEY_PLACEHOLDER"));
        editor.putString("apiphrase", encrypt(phrase,"API_PHRASE_KEY_PLACEHOLDER"));
        editor.putString("apisecret", encrypt(secret,"API_SECRET_KEY_PLACEHOLDER"));
        editor.putString("apitoken", encrypt(token,"API_TOKEN_KEY_PLACEHOLDER"));
        editor.putBoolean("login_saved", true);
        editor.apply();

        requestUserPermissions();
        getClientList();
    }

    /**
     * With useRawCredentials the strings go as they are. Otherwise each is Base64-encoded from its
     * default-charset bytes with '=' replaced by '-'; for example "ab" becomes "YWI-". A null
     * callback or any other failure shows the error and the login form.
     */
    private void sendCredentialsToAgent(String username, String password) {
        SessionLog.error("[PassportalCredentials] sendCredentialsToAgent");
        try {
            if (useRawCredentials) {
                agentCallback.sendCredentials(username, password);
            } else {
                agentCallback.sendCredentials(Base64Codec.encode(username.getBytes()).replace("=", "-"), Base64Codec.encode(password.getBytes()).replace("=", "-"));
            }
        } catch (Exception exception) {
            SessionLog.error("[PassportalCredentials] sendCredentialsToAgent - Exception: " + exception.getLocalizedMessage());
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalError), Snackbar.LENGTH_LONG, ResourceIds.error);
            viewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Checks the typed code, or with resend sends the literal "false" as the code to ask for a new
     * one, together with the key from the code field's tag. Success handles key and secret like a
     * login without two-factor. A false status keeps the code page, unless the error code is 26 or
     * attempts exceed 3, which send the view back to the login form.
     */
    private void sendTwoFaCode(boolean resend) {
        SessionLog.error("[PassportalCredentials] sendTwoFaCode");
        viewFlipper.setDisplayedChild(0);

        if (resend) {
            // Shown before the request is made, so it appears even if the request then fails.
            UrlOpener.showSnackbar(
                    viewer,
                    viewer.getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(StringIds.passportalTwoFaResent),
                    Snackbar.LENGTH_LONG,
                    ResourceIds.success
            );
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("key", (String) codeField.getTag());
        requestParams.put("code", (resend) ? "false" : codeField.getText().toString());
        requestParams.put("app", "PASSPORTAL_APP_ID_PLACEHOLDER");
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + ".passportalmsp.com/api/auth/twofactor";
        HttpPoster httpPoster = new HttpPoster(viewer);
        httpPoster.get(url, requestParams, new ApiResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess");
                    if (response.getBoolean("status")) {
                        if (response.has("results")) {
                            JSONObject result = (JSONObject) response.get("results");
                            apiPassphrase = result.getString("passphrase");
                            phrase = passphraseField.getText().toString();
                            String key = result.getString("key");
                            String secret = result.getString("secret");
                            resendButton.setVisibility(View.GONE);
                            requestUserToken(key, secret);
                        } else {
                            SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid results");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(2);
                        }
                    } else {
                        SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid status");
                        UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        viewFlipper.setDisplayedChild(2);

                        // The error code comes from either an errors object, under the key
                        // "attemps", or the first element of an errors array, under "code". A
                        // missing key throws and lands in the catch with the two-factor error.
                        int errorCode = 0;

                        if (response.has("errors")) {
                            Class<?> type = response.get("errors").getClass();
                            if (type.equals(JSONObject.class)) {
                                errorCode = ((JSONObject)response.get("errors")).getInt("attemps");
                                SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Error 1 - Error code: " + errorCode + " Error message: " + ((JSONObject)response.get("errors")).getString("error_text"));
                                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                            } else {
                                JSONArray errors = ((JSONArray)response.get("errors"));
                                if (errors.length() > 0) {
                                    JSONObject errorObject = (JSONObject) errors.get(0);
                                    errorCode = errorObject.getInt("code");
                                    SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Error 2 - Error code: " + errorCode + " Error message: " + errorObject.getString("error_text"));
                                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                                } else {
                                    SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Unknown error");
                                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                                }
                            }
                        } else {
                            SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Error");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                        }

                        // attempts is read only when results is an object holding it; an array is
                        // logged and leaves 0.
                        int attempts = 0;

                        if (response.has("results")) {
                            Class<?> type = response.get("results").getClass();
                            if (type.equals(JSONObject.class)) {
                                SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Has results");
                                JSONObject resultsJson = (JSONObject)response.get("results");
                                if (resultsJson.has("attempts")) {
                                    attempts = resultsJson.getInt("attempts");
                                    SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Has attempts: " + attempts);
                                } else {
                                    SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Attempts: " + attempts);
                                }
                            } else {
                                JSONArray resultsJsonArray = (JSONArray)response.get("results");
                                SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Has multiple results: " + resultsJsonArray.length());
                            }
                        } else {
                            SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid error results");
                        }

                        // Example: attempts 4 ends on the login form; attempts 3 with error code 0
                        // shows the invalid-code message and ends on the code page.
                        if (errorCode == 26 || attempts > 3) {
                            SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Too many attempts");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTooManyAttempts), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                        } else {
                            SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Invalid code");
                            UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalInvalidCode), Snackbar.LENGTH_LONG, ResourceIds.error);
                            viewFlipper.setDisplayedChild(1);
                            viewFlipper.setDisplayedChild(2);
                        }
                    }
                } catch (Exception e) {
                    SessionLog.error("[PassportalCredentials] sendTwoFaCode - onSuccess - Exception: " + e.getLocalizedMessage());
                    UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                    viewFlipper.setDisplayedChild(2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                SessionLog.error("[PassportalCredentials] sendTwoFaCode - onFailure");
                UrlOpener.showSnackbar(viewer, layoutRoot, getString(StringIds.passportalTwoFaError), Snackbar.LENGTH_LONG, ResourceIds.error);
                viewFlipper.setDisplayedChild(2);
            }
        });
    }

    /**
     * Switches to the details page with a back icon in the toolbar. Each copy button shows only
     * when its value is non-empty. Submit shows unless the remote session is view-only, where raw
     * credentials still allow it. Any exception, such as a missing toolbar or remote desktop
     * fragment, hides all three buttons.
     */
    private void showPasswordInfo() {
        try {
            viewer.toolbar.setNavigationIcon(DrawableIds.backIcon);
            viewFlipper.setDisplayedChild(4);
            if (usernameView.getText().toString().isEmpty()) {
                copyUserFab.hide();
            } else {
                copyUserFab.show();
            }
            if (passwordView.getText().toString().isEmpty()) {
                copyPasswordFab.hide();
            } else {
                copyPasswordFab.show();
            }
            if (!viewer.remoteDesktopFragment.viewOnly || instance.useRawCredentials) {
                instance.submitFab.show();
            } else {
                instance.submitFab.hide();
            }
        } catch (Exception e) {
            SessionLog.error("[RvPassportalAdapter] showPasswordInfo - Exception: " + e.getLocalizedMessage());
            copyUserFab.hide();
            copyPasswordFab.hide();
            submitFab.hide();
        }
    }

    /**
     * Undoes enterPassportalMode. It restores the saved title and subtitle, with null becoming
     * empty, and the saved navigation icon. It then removes this fragment, runs pending
     * transactions and pops the back stack entry enterPassportalMode added.
     */
    public void restoreToolbar() {
        viewer.toolbar.setTitle((savedTitle == null) ? "" : savedTitle);
        viewer.toolbar.setSubtitle((savedSubtitle == null) ? "" : savedSubtitle);
        FragmentTransaction fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commitAllowingStateLoss();
        viewer.toolbar.setNavigationIcon(savedNavIcon);
        fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.getSupportFragmentManager().popBackStackImmediate();
        viewer.invalidateOptionsMenu();
    }

    /**
     * Returns from details to the list with the icon set by enterPassportalMode. With a selected
     * entry, copy-user shows only for a non-empty username and copy-password always shows, since
     * the password is fetched on demand. Submit follows the same view-only rule as
     * showPasswordInfo. Without a selection, or on an exception, all three buttons hide.
     */
    public void hidePasswordInfo() {
        try {
            viewer.toolbar.setNavigationIcon(DrawableIds.passportalIcon);
            viewFlipper.setDisplayedChild(3);
            if (adapter.selectedNode != null) {
                if (((JSONObject)adapter.selectedNode.data).getString("username").isEmpty()) {
                    copyUserFab.hide();
                } else {
                    copyUserFab.show();
                }
                copyPasswordFab.show();
                if (!viewer.remoteDesktopFragment.viewOnly || instance.useRawCredentials) {
                    instance.submitFab.show();
                } else {
                    instance.submitFab.hide();
                }
            } else {
                copyUserFab.hide();
                copyPasswordFab.hide();
                submitFab.hide();
            }
        } catch (Exception e) {
            SessionLog.error("[RvPassportalAdapter] hidePasswordInfo - Exception: " + e.getLocalizedMessage());
            copyUserFab.hide();
            copyPasswordFab.hide();
            submitFab.hide();
        }
    }

    /**
     * Clears the whole preferences file for this techName, so the next onCreateView shows the
     * login form, and shows the form now. The in-memory token, phrases and tree are left as they
     * are.
     */
    public void logout() {
        SessionLog.error("[PassportalCredentials] logout");
        DeviceHasher deviceHasher = new DeviceHasher();
        String deviceHash = deviceHasher.hash(viewer.techName.getBytes());
        viewer.getSharedPreferences("passportal_" + deviceHash, Context.MODE_PRIVATE).edit().clear().apply();
        viewFlipper.setDisplayedChild(1);
        copyUserFab.hide();
        copyPasswordFab.hide();
        submitFab.hide();
        viewer.invalidateOptionsMenu();
    }

    public void openExternalLink() {
        SessionLog.error("[PassportalCredentials] openedExternalLink");
        // Same datacenter entry as the API host, with a fixed suffix added to it before the
        // domain.
        String url = "https://" + getResources().getStringArray(ViewerLayouts.layoutFirst)[datacenterSpinner.getSelectedItemPosition()] + "-clover.passportalmsp.com";
        agentCallback.openUrl(url);
    }

    // Shows the login page so the technician can sign in to another account; the saved login is
    // replaced only once that login succeeds.
    public void addToAccount() {
        // The buttons are hidden here because the login form shows submit only through its field
        // watcher.
        SessionLog.error("[PassportalCredentials] addToAccount");
        copyUserFab.hide();
        copyPasswordFab.hide();
        submitFab.hide();
        viewFlipper.setDisplayedChild(1);
        viewer.invalidateOptionsMenu();
    }

    /**
     * Filters only on submit; text changes return false so the SearchView handles them itself. A
     * non-empty query shows searchTree. An empty one rebuilds secretsTree from the stored maps in
     * the chain's order, which resets the flags applySearch changed. Both paths use the adapter
     * created by the first completed list load.
     */
    public void setSearchListener(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.length() > 0) {
                    applySearch(query);
                    adapter.setTree(searchTree);
                } else {
                    addClientsToTree();
                    addFoldersToTree();
                    addSecretsToTree();
                    adapter.setTree(secretsTree);
                }
                adapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Must be called before onCreateView, which reads from it at once.
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Saves the toolbar's title, subtitle and navigation icon for restoreToolbar and sets the
     * toolbar's own title and icon. It then adds this fragment to the container with a back stack
     * entry that restoreToolbar later pops. Pending transactions run at once, so the fragment is
     * attached before the options menu is rebuilt.
     */
    public void enterPassportalMode() {
        savedTitle = (String) viewer.toolbar.getTitle();
        savedSubtitle = (String) viewer.toolbar.getSubtitle();
        savedNavIcon = viewer.toolbar.getNavigationIcon();
        viewer.toolbar.setTitle("Passportal");
        viewer.toolbar.setSubtitle("");
        viewer.toolbar.setNavigationIcon(DrawableIds.passportalIcon);
        FragmentTransaction fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(ResourceIds2.fragmentContainer, this, "PassportalCredentials");
        fragmentTransaction.commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.invalidateOptionsMenu();
    }
}

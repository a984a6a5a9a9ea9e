package sw.viewer.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;


import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.DepartmentsTechsResponse;

import app.viewer.R;
import sw.viewer.adapters.DepartmentTechAdapter;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

/**
 * Transfers the session to all technicians, a department or a technician, with an optional
 * comment and an invitation to join. The lists come from the console web service (action
 * 0x000000A0, as the console's request transfer reads them); the transfer itself is the viewer's.
 */
public class TransferSessionFragment extends OverlayFragment {

    private View layoutRoot;
    private ExpandableListView listView;
    private ProgressBar loadingView;
    private EditText commentInput;
    private CheckBox inviteToJoinBox;
    private DepartmentTechAdapter adapter;

    // -1 nothing chosen, 0 all, 1 department, 2 technician
    private int selectionType = -1;
    /**
     * Empty when all technicians are chosen; otherwise the id of the chosen department or
     * technician.
     */
    private String selectedId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_session, container, false);

        layoutRoot = view;
        listView = view.findViewById(R.id.transfer_list);
        loadingView = view.findViewById(R.id.transfer_loading);
        commentInput = view.findViewById(R.id.transfer_comment);
        inviteToJoinBox = view.findViewById(R.id.transfer_invite);
        Button transferButton = view.findViewById(R.id.transfer_send);

        listView.setGroupIndicator(null);
        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });

        return view;
    }

    /**
     * Loads the departments and technicians again and clears the choice.
     */
    public void refresh() {
        SessionLog.error("[TransferSessionFragment] refresh");
        // The choice is cleared before the lists load, so an id from an earlier list can't be sent
        // with the new one.
        selectionType = -1;
        selectedId = "";
        commentInput.setText("");
        inviteToJoinBox.setChecked(false);
        // The cast picks one setAdapter overload, since a bare null would be ambiguous between
        // them. With no adapter, no old rows can be tapped while loading.
        listView.setAdapter((DepartmentTechAdapter) null);
        loadingView.setVisibility(View.VISIBLE);

        SharedPreferences loginCredentials = viewer.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        SharedPreferences loginData = viewer.getSharedPreferences("loginData", Context.MODE_PRIVATE);

        RequestParams requestParams = new RequestParams();
        // Missing stored values are sent as empty strings rather than left out.
        requestParams.put("username", loginCredentials.getString("username", ""));
        requestParams.put("md5passwd", loginCredentials.getString("md5password", ""));
        requestParams.put("loginkey", loginData.getString("loginkey", ""));
        requestParams.put("action", "0x000000A0");

        HttpPoster poster = new HttpPoster(viewer);
        poster.post(TechwsUrls.getServerUrl(loginData.getString("region", "")), requestParams, new TextHttpResponseHandler() {
            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingView.setVisibility(View.GONE);
                final DepartmentsTechsResponse response = XmlResponseParser.parseDepartmentsTechs(responseString);
                // Only retcode 0x00000001 shows the lists. Any other code is logged and shows the
                // error snackbar.
                if (response.retcode.equals("0x00000001")) {
                    showLists(response);
                } else {
                    SessionLog.error("[TransferSessionFragment] refresh - onSuccess - retcode: " + response.retcode);
                    showError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                SessionLog.error("[TransferSessionFragment] refresh - onFailure");
                loadingView.setVisibility(View.GONE);
                showError();
            }
        });
    }

    private void showLists(final DepartmentsTechsResponse response) {
        // equals is case-sensitive, so only the exact string "true" counts; any other value counts
        // as false.
        adapter = new DepartmentTechAdapter(viewer, response.getDepartments(), response.getTechs(), response.global.equals("true"), false, "");
        listView.setAdapter(adapter);
        // Every group starts expanded, so all choices are visible without tapping a header.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A group other than these three leaves selectionType and selectedId as they were,
                // but its row is still checked below.
                switch (groupPosition) {
                    case DepartmentTechAdapter.POSITION_DASHBOARDS:
                        selectionType = 0;
                        selectedId = "";
                        break;
                    case DepartmentTechAdapter.POSITION_DEPARTMENTS:
                        selectionType = 1;
                        selectedId = ((Department) adapter.getChild(groupPosition, childPosition)).id;
                        break;
                    case DepartmentTechAdapter.POSITION_TECHS:
                        selectionType = 2;
                        selectedId = ((Tech) adapter.getChild(groupPosition, childPosition)).id;
                        break;
                }
                // setItemChecked takes a flat list position, so the packed group and child
                // position is converted first. Returning true marks the click as handled.
                int position = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                listView.setItemChecked(position, true);
                return true;
            }
        });
    }

    private void showError() {
        UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.transferSessionError), Snackbar.LENGTH_LONG, R.color.colorAccent);
    }

    private void transfer() {
        // -1 means nothing has been chosen since the last refresh.
        if (selectionType < 0) {
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.please_select_a_queue), Snackbar.LENGTH_LONG, R.color.colorAccent);
            return;
        }
        SessionLog.error("[TransferSessionFragment] transfer - type: " + selectionType);
        String comment = commentInput.getText().toString();
        boolean inviteToJoin = inviteToJoinBox.isChecked();
        // The transfer view closes first, so the viewer takes back the tab's title
        viewer.hideTransferSessionView();
        // The two flags encode the type: 0 gives (true, false), 1 gives (false, true), and 2 gives
        // (false, false) with a technician's id.
        viewer.transferSession(selectionType == 0, selectionType == 1, comment, selectedId, inviteToJoin);
    }
}

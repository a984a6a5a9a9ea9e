package sw.viewer.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import app.viewer.R;
import sw.viewer.fragments.OverlayFragment;

/**
 * The session's details: technician, request, computer, the text the session was opened with and
 * the time it has run; and whether to e-mail a session report when it closes, to which address.
 */
public class ChatDetailsFragment extends OverlayFragment {

    /**
     * Empty means the viewer's chatInitialText is shown instead.
     */
    private String initialText = "";
    private TextView elapsedTimeView;
    private CheckBox sendReportBox;
    private EditText reportEmailInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_details, container, false);

        TextView techView = view.findViewById(R.id.details_technician);
        TextView requestView = view.findViewById(R.id.details_request);
        TextView computerView = view.findViewById(R.id.details_computer);
        TextView initialTextView = view.findViewById(R.id.details_initial_text);
        elapsedTimeView = view.findViewById(R.id.details_elapsed_time);
        sendReportBox = view.findViewById(R.id.details_send_report);
        reportEmailInput = view.findViewById(R.id.details_report_email);

        techView.setText(viewer.techName);
        // Shows empty text when there is no session or connection yet, rather than failing.
        requestView.setText(viewer.session != null ? viewer.session.requestId : "");
        computerView.setText(viewer.connection != null ? viewer.connection.systemInfoChannel.getMachineName() : "");
        // What the customer wrote when asking for help, as the agent told it, unless given here
        initialTextView.setText(initialText.isEmpty() ? viewer.chatInitialText : initialText);
        elapsedTimeView.setText(viewer.elapsedTime);

        return view;
    }

    public void setInitialText(String text) {
        initialText = text;
    }

    /**
     * Hides the keyboard the e-mail field may have opened.
     */
    public void onClose() {
        // Null until the view exists, and then no keyboard can have been opened from it.
        if (reportEmailInput != null) {
            InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(reportEmailInput.getWindowToken(), 0);
        }
    }

    /**
     * Without a view the answer is no report.
     */
    public boolean shouldSendReport() {
        return sendReportBox != null && sendReportBox.isChecked();
    }

    public String getReportEmail() {
        // Surrounding spaces are dropped. Without a view the result is "".
        return reportEmailInput == null ? "" : reportEmailInput.getText().toString().trim();
    }

    public void updateElapsedTime() {
        // Called from outside; it does nothing before the view exists.
        if (elapsedTimeView != null) {
            elapsedTimeView.setText(viewer.elapsedTime);
        }
    }
}

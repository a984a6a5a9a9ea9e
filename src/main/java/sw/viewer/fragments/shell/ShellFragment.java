package sw.viewer.fragments.shell;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.SessionLog;

/**
 * The system shell tab: commands typed here go to the remote computer's shell through the agent,
 * and the output area keeps what was sent and what the commands wrote.
 */
public class ShellFragment extends Fragment {

    private Viewer viewer;
    private TextView outputView;
    private EditText inputField;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shell, container, false);

        outputView = view.findViewById(R.id.shell_output);
        inputField = view.findViewById(R.id.shell_input);
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sendCommand();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    private void sendCommand() {
        String command = inputField.getText().toString();
        SessionLog.error("[ShellFragment] sendCommand");
        outputView.append("> " + command + "\n");
        inputField.setText("");
        viewer.connection.shellChannel.run(command);
    }

    public void showOutput(String line) {
        outputView.append(line + "\n");
    }

    /**
     * Ends a command's output; a command that failed says with which code.
     */
    public void showExit(int code) {
        if (code != 0) {
            outputView.append(getString(R.string.shell_exit_code, code) + "\n");
        }
    }

    public void clear() {
        outputView.setText("");
    }

    /**
     * Puts the cursor in the command field and opens the keyboard.
     */
    public void focusInput() {
        if (inputField != null) {
            inputField.requestFocus();
            InputMethodManager imm = (InputMethodManager) viewer.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The shell keeps no view of its own to go back from, so the back key is left to the viewer.
     */
    public boolean handleBackPressed() {
        return false;
    }
}

package app.viewer;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.StandIns;
import stubs.agent.AgentStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void runsCommandsShowsFailuresAndClears() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        // Tab 1 is the shell.
        Viewer viewer = SystemInfoTest.openTab(Flows.session("5001"), 1);
        // The subtitle names the shell the agent uses.
        assertEquals(viewer.getString(agent.powerShell ? R.string.powershell : R.string.commandLine), viewer.toolbar.getSubtitle().toString());

        EditText input = viewer.findViewById(R.id.shell_input);
        // The remote shell expands this to 42.
        input.setText("echo $((6*7))");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Flows.waitFor(() -> SessionTest.text(viewer, R.id.shell_output).endsWith("42\n"));
        input.setText("cat no-such-file");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A failing command's output ends with its exit code, here 1.
        String failed = viewer.getString(R.string.shell_exit_code, 1) + "\n";
        Flows.waitFor(() -> SessionTest.text(viewer, R.id.shell_output).endsWith(failed));
        String output = SessionTest.text(viewer, R.id.shell_output);
        // Only the part before cat's own error text is compared.
        assertEquals("> echo $((6*7))\n42\n> cat no-such-file\n", output.substring(0, output.indexOf("cat:")));
        // Each command is sent once, in order.
        assertEquals("[CL RUN echo $((6*7)), CL RUN cat no-such-file]", agent.received("CL").toString());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_clear));
        assertEquals("", SessionTest.text(viewer, R.id.shell_output));
    }
}

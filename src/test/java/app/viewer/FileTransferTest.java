package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.agent.FileTransferHandler;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    /**
     * Tab 3 is file transfer and page 1 the remote listing. Tapping into Documents/notes.txt
     * starts a download into the app's external Downloads directory.
     */
    static Viewer openFiles(AgentStandIn agent) throws Exception {
        Viewer viewer = SystemInfoTest.openTab(Flows.session("5001"), 3);
        viewer.fileTransferFragment.viewPager.setCurrentItem(1);
        SystemInfoTest.tap(viewer, R.id.ftp_remote_list, "Documents/");
        SystemInfoTest.tap(viewer, R.id.ftp_remote_list, "notes.txt");
        return viewer;
    }

    /**
     * IOException is wrapped so read can run inside waitFor lambdas.
     */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void browsesDownloadsAndUploads() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Path shared = agent.handler(FileTransferHandler.class).root;
        Viewer viewer = openFiles(agent);
        File local = viewer.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        Flows.waitFor(() -> new File(local, "notes.txt").exists());
        assertEquals("Meeting at ten.\n", read(new File(local, "notes.txt")));
        // "Q3" is two bytes in UTF-8, hence "report.txt (2 B)" once uploaded.
        Files.write(new File(local, "report.txt").toPath(), "Q3".getBytes(StandardCharsets.UTF_8));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_open_location));
        // Tapping a local file uploads it to the remote folder last opened, Documents/.
        SystemInfoTest.tap(viewer, R.id.ftp_local_list, "report.txt");
        Flows.waitFor(() -> SystemInfoTest.rows(viewer, R.id.ftp_remote_list).contains("report.txt (2 B)"));
        assertEquals("Q3", read(shared.resolve("Documents/report.txt").toFile()));
        viewer.fileTransferFragment.viewPager.setCurrentItem(2);
        // Page 2 lists transfers: one down (↓) and one up (↑).
        Flows.waitFor(() -> SystemInfoTest.rows(viewer, R.id.ftp_transfer_list).size() == 2);
        assertEquals("[\u2193 notes.txt \u2014 done, \u2191 report.txt \u2014 done]", SystemInfoTest.rows(viewer, R.id.ftp_transfer_list).toString());

        viewer.fileTransferFragment.viewPager.setCurrentItem(1);
        // Back on the remote page goes up one folder, to the root that holds readme.txt.
        viewer.onBackPressed();
        Flows.waitFor(() -> SystemInfoTest.rows(viewer, R.id.ftp_remote_list).contains("readme.txt (27 B)"));
        viewer.findViewById(R.id.ftp_help).performClick();
        viewer.findViewById(R.id.ftp_help_close).performClick();
        // Once help is closed its views are gone from the hierarchy.
        assertNull(viewer.findViewById(R.id.ftp_help_close));
    }

    @Test
    public void overwriteAsksFirst() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Viewer viewer = openFiles(agent);
        File notes = new File(viewer.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "notes.txt");
        Flows.waitFor(notes::exists);
        // Changing the local copy makes any new download detectable.
        Files.write(notes.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        // A file that already exists locally is not downloaded at once; a prompt asks first.
        SystemInfoTest.tap(viewer, R.id.ftp_remote_list, "notes.txt");
        assertEquals(viewer.getString(R.string.title_overwrite_file), viewer.toolbar.getTitle().toString());
        viewer.findViewById(R.id.overwrite_close).performClick();
        assertFalse(viewer.fileOverwriteFragment.isAdded());
        SystemInfoTest.tap(viewer, R.id.ftp_remote_list, "notes.txt");
        viewer.onBackPressed();
        // Gives any download time to land before checking the file kept "old".
        Flows.idle(300);
        assertEquals("old", read(notes));

        SystemInfoTest.tap(viewer, R.id.ftp_remote_list, "notes.txt");
        assertNotNull(viewer.findViewById(R.id.overwrite_confirm));
        viewer.findViewById(R.id.overwrite_confirm).performClick();
        Flows.waitFor(() -> read(notes).equals("Meeting at ten.\n"));
        // Two GETs: the first download and the confirmed overwrite. The two declined prompts sent
        // none.
        assertEquals(2, agent.received("FTP").stream().filter(m -> m.command.equals("GET")).count());
    }
}

package app.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.RequestScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamera;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.agent.VideoHandler;
import stubs.agent.VoipHandler;
import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void voiceCallIsAnsweredHungUpDeclinedAndStoppedWhenBlocked() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        VoipHandler customer = agent.handler(VoipHandler.class);
        Viewer viewer = Flows.session("5001");
        AudioManager audio = (AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE);

        Drawer.choose(viewer, R.id.group_voip);
        // Waits for the voice screen to add its hang-up item before placing the call.
        Flows.waitFor(() -> viewer.toolbar.getMenu().findItem(R.id.f_hang_up_call) != null);
        viewer.findViewById(R.id.voip_call).performClick();
        Flows.waitFor(() -> viewer.voipFragment.callActive);
        // A live call must reach the customer and also switch audio to in-communication mode.
        // Hanging up must return the mode to normal.
        assertTrue(customer.inCall && audio.getMode() == AudioManager.MODE_IN_COMMUNICATION);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_hang_up_call));
        Flows.waitFor(() -> !customer.inCall);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        // When the customer declines, the status must show the declined text and no call may
        // start.
        customer.answers = false;
        viewer.findViewById(R.id.voip_call).performClick();
        Flows.waitFor(() -> viewer.getString(R.string.voip_declined).equals(SessionTest.text(viewer, R.id.voip_status)));
        customer.answers = true;
        viewer.findViewById(R.id.voip_call).performClick();
        Flows.waitFor(() -> viewer.voipFragment.callActive);
        // A hang-up from the customer side must also end the call and reset the status.
        customer.hangUp(agent);
        Flows.waitFor(() -> !viewer.voipFragment.callActive);
        assertEquals(viewer.getString(R.string.voip_no_call), SessionTest.text(viewer, R.id.voip_status));

        viewer.findViewById(R.id.voip_call).performClick();
        Flows.waitFor(() -> viewer.voipFragment.callActive);
        // ALL_OPTIONS_BLOCKED from the agent must end a running call. After that the voice screen
        // must not open again and only the unavailable snackbar appears.
        agent.send("CHAT", "PERMISSIONS", "<ALL_OPTIONS_BLOCKED>true</ALL_OPTIONS_BLOCKED>");
        Flows.waitFor(() -> !customer.inCall && !viewer.voipFragment.callActive);
        viewer.onBackPressed();
        assertEquals(viewer.getString(R.string.remote_desktop), Drawer.title(viewer));
        Drawer.choose(viewer, R.id.group_voip);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.feat_unavailable));
        assertFalse(viewer.voipFragment.isAdded());
    }

    @Test
    public void voiceCallOnlyWhenTheAgentOffersIt() throws Exception {
        State state = Flows.server();
        // The policy disables voice. An agent at version 40600 that restricts voice hides the
        // entry, while one that offers voice shows it disabled.
        state.account(100).policy.put("disablevoip", "true");
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        agent.version = 40600;
        agent.voipRestricted = true;
        Viewer restricted = Flows.openSession(Flows.accept(console, "5001"));
        assertFalse(Drawer.entry(restricted, R.id.group_voip).isVisible());
        agent.voipRestricted = false;
        Viewer offered = Flows.openSession(Flows.accept(console, "5002"));
        assertTrue(Drawer.entry(offered, R.id.group_voip).isVisible());
        assertFalse(Drawer.entry(offered, R.id.group_voip).isEnabled());
    }

    @Test
    public void videoChatAsksPermissionsRunsOnTheCameraAndStops() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        VideoHandler customer = agent.handler(VideoHandler.class);
        // There are two cameras, back at 0 and front at 1. Video chat must open the front one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        ActivityController<Viewer> controller = Robolectric.buildActivity(Viewer.class, Flows.accept(console, "5001")).setup();
        Viewer viewer = controller.get();
        // Waits until the session has tabs and its setup screen is gone before using the drawer.
        Flows.waitFor(() -> viewer.tabLayout.getTabCount() > 0 && !viewer.sessionFragment.isAdded());

        Drawer.choose(viewer, R.id.group_video_chat);
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        assertArrayEquals(wanted, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        // Denying both permissions must show the snackbar and start no call.
        viewer.onRequestPermissionsResult(2, wanted, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.mic_camera_permission_error));
        // The permissions are granted in the shadow before the result is replayed, so any later
        // permission check also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        viewer.onRequestPermissionsResult(2, wanted, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Flows.waitFor(() -> viewer.getString(R.string.video_call_active).equals(SessionTest.text(viewer, R.id.video_status)));
        Camera camera = viewer.videoChatFragment.camera;
        assertTrue(customer.active && ShadowCamera.getLastOpenedCameraId() == 1 && shadowOf(camera).isPreviewing());

        // Pausing must pause the customer's stream and stop the preview. Resuming must restore
        // both.
        controller.pause();
        Flows.waitFor(() -> customer.paused);
        assertFalse(shadowOf(camera).isPreviewing());
        controller.resume();
        Flows.waitFor(() -> !customer.paused);
        assertTrue(shadowOf(camera).isPreviewing());
        // Back must end the stream, release the camera, remove the screen and bring the action bar
        // back.
        viewer.onBackPressed();
        Flows.waitFor(() -> !customer.active);
        assertTrue(shadowOf(camera).isReleased() && !viewer.videoChatFragment.isAdded() && viewer.getSupportActionBar().isShowing());

        // A video request that arrives while paused is only recorded and completed as
        // pendingAction. The screen opens on resume.
        controller.pause();
        agent.send("VIDEO", "REQUEST", "");
        Flows.waitFor(() -> viewer.pendingAction != null && viewer.pendingAction.completed);
        assertFalse(viewer.videoChatFragment.isAdded());
        controller.resume();
        Flows.waitFor(() -> customer.active && viewer.videoChatFragment.isAdded());
        // VIDEO_CHAT_BLOCKED must close a running chat, and reopening it must show only the
        // snackbar.
        agent.send("CHAT", "PERMISSIONS", "<VIDEO_CHAT_BLOCKED>true</VIDEO_CHAT_BLOCKED>");
        Flows.waitFor(() -> !customer.active && !viewer.videoChatFragment.isAdded());
        Drawer.choose(viewer, R.id.group_video_chat);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.feat_unavailable));
    }
}

/*
 * Runs CameraScreens.connect against a StandInCamera on the NOVATEK protocol with no crypt shadow
 * configured, so ConnectionActivity's check rejects the camera. The test waits for the screen to
 * finish, then expects the connect_fail toast and no started activity. The inherited @After closes
 * the link and the camera.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.pelveren.lercenker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import camera.StandInCamera;

/** The device check stays in force: the stand-in camera's answer is refused. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest extends CameraScreens {

    @Test
    public void refusedByTheCheckShowsTheFailureAndCloses() throws Exception {
        ActivityController<ConnectionActivity> connection = connect(StandInCamera.NOVATEK);
        await("the screen closes", () -> connection.get().isFinishing());
        assertEquals(app.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(connection.get()).getNextStartedActivity());
    }
}

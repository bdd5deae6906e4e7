package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelveren.android.base.permission.ManifestPermission;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.ManifestProviders;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import camera.StandInCamera;

/**
 * The camera screens against the camera stand-in: connecting through ConnectionActivity, opening
 * the preview it asks for, and waiting while the main looper runs.
 */
abstract class CameraScreens {
    final Application app = RuntimeEnvironment.getApplication();
    StandInCamera camera;
    ActivityController<PreviewActivity> preview;

    /** Closes the preview, the link and the camera, so the next protocol can start on the same ports. */
    @After
    public void close() {
        if (preview != null && !preview.get().isDestroyed()) {
            preview.pause().stop().destroy();
        }
        preview = null;
        UnifiedLink.getInstance().disconnect(app);
        if (camera != null) {
            camera.stop();
        }
        camera = null;
    }

    /** Starts the camera and opens ConnectionActivity, which connects at once. */
    ActivityController<ConnectionActivity> connect(int protocol) throws Exception {
        camera = StandInCamera.start(protocol);
        ManifestProviders.install();
        shadowOf(app).grantPermissions(ManifestPermission.Group.LOCATION);
        return Robolectric.buildActivity(ConnectionActivity.class).setup();
    }

    /** Connects and opens the preview that the connection screen starts, once its live view plays. */
    PreviewActivity openPreview(int protocol) throws Exception {
        ActivityController<ConnectionActivity> connection = connect(protocol);
        await("the preview is asked for", () -> shadowOf(connection.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(connection.get()).getNextStartedActivity();
        connection.pause().stop().destroy();
        preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        await("the live view plays", () -> preview.get().<com.pelveren.xplayer.XLiveVideoView>findViewById(
                com.pelveren.lercenker.R.id.preview_player_view).isPlaying());
        return preview.get();
    }
}

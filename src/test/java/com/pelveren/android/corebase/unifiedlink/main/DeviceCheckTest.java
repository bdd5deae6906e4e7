package com.pelveren.android.corebase.unifiedlink.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import camera.StandInCamera;
import io.reactivex.observers.DisposableObserver;

/**
 * Connecting without a way past the device check: the camera's answer is refused and the connect
 * fails, for both protocols; a camera that doesn't answer fails too.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {

    /**
     * Polls like Awaits but without failing on timeout: after 20 s of real time with no ending it
     * returns null, and the callers' instanceof checks then fail.
     */
    static Throwable connectFails() throws InterruptedException {
        AtomicReference<Throwable> error = new AtomicReference<>();
        UnifiedLink.getInstance().connect(RuntimeEnvironment.getApplication(), new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }

            @Override
            public void onComplete() {
                // A completed connect is turned into an AssertionError, so the tests can tell
                // success apart from a refusal.
                error.set(new AssertionError("connected"));
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (error.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper lets callbacks posted to it run while connect works on other
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return error.get();
    }

    @Test
    public void novatekAnswerIsRefused() throws Exception {
        StandInCamera camera = StandInCamera.start(StandInCamera.NOVATEK);
        try {
            Throwable error = connectFails();
            assertFalse(error instanceof AssertionError);
            // the handshake was asked, and the command list never: the check stopped it
            assertTrue(camera.requests().contains("9999"));
            assertFalse(camera.requests().contains("3031"));
        } finally {
            camera.stop();
        }
    }

    @Test
    public void hisnetAnswerIsRefused() throws Exception {
        StandInCamera camera = StandInCamera.start(StandInCamera.HISNET);
        try {
            Throwable error = connectFails();
            assertTrue(String.valueOf(error), error instanceof UnifiedLinkException);
            assertEquals(410, ((UnifiedLinkException) error).getCode());
            assertEquals("1214", camera.requests().get(camera.requests().size() - 1));
        } finally {
            camera.stop();
        }
    }

    @Test
    public void noCameraFails() throws Exception {
        StandInCamera.start(StandInCamera.NOVATEK).stop();
        Throwable error = connectFails();
        assertTrue(String.valueOf(error), error instanceof java.io.IOException);
    }
}

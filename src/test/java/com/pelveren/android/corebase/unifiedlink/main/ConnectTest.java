package com.pelveren.android.corebase.unifiedlink.main;

import static com.pelveren.lercenker.Awaits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.crypt.AcceptingCryptUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import camera.StandInCamera;
import io.reactivex.observers.DisposableObserver;

/**
 * Behind the device check (the test's own accepting shadow): connecting reaches each protocol with
 * the camera's settings, a setting changed through the app changes the camera, and the camera's
 * events arrive as the app's local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AcceptingCryptUtil.class)
public class ConnectTest {
    /**
     * Assigned by each test; tearDown dereferences it after disconnecting.
     */
    private StandInCamera camera;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UnifiedLink.getInstance().disconnect(context);
        camera.stop();
    }

    /** Runs a request through the observer it takes and gives its last value (or throws its error). */
    static <T> T call(java.util.function.Consumer<DisposableObserver<T>> request) throws Exception {
        // Set to TRUE on completion or to the error, so await ends on either. value keeps only the
        // latest onNext, and stays null if the stream completes without one.
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<T> value = new AtomicReference<>();
        request.accept(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                value.set(t);
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onComplete() {
                result.set(Boolean.TRUE);
            }
        });
        // Await fails the test after 20 s of real time if the request never ends.
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError(result.get());
        }
        return value.get();
    }

    /**
     * The command's active index selects the option whose display text is returned; a key missing
     * from the map throws a NullPointerException.
     */
    private String display(Map<String, Command> commands, String key) {
        Command command = commands.get(key);
        return command.getOptions().get(command.getActive()).getDisplay();
    }

    @Test
    public void novatekConnectsWithTheCameraSettings() throws Exception {
        camera = StandInCamera.start(StandInCamera.NOVATEK);
        // The type witness is needed because T cannot be inferred from the lambda alone.
        assertEquals(Boolean.TRUE, ConnectTest.<Boolean>call(o -> UnifiedLink.getInstance().connect(context, o)));
        assertEquals(UnifiedLink.Protocol.NOVATEK, UnifiedLink.getInstance().protocolType());
        // For Novatek the commands are read straight after connect, with no separate load, unlike
        // the Hisnet test.
        Map<String, Command> commands = UnifiedLink.getInstance().commands();
        assertEquals("1080P", display(commands, "1000"));
        assertEquals("Recommended", commands.get("1000").getOptions().get(0).getExtra());
        assertEquals("3 minutes", display(commands, "1001"));
        assertTrue(UnifiedLink.getInstance().hasDiskFreeSpacesFunction());

        ConnectTest.<Boolean>call(o -> UnifiedLink.getInstance().proxy().setLoopRecordingParam("1", o));
        assertEquals("1", camera.setting("2003"));
        assertEquals("1 minute", display(UnifiedLink.getInstance().commands(), "1001"));
    }

    @Test
    public void hisnetConnectsAndLoadsTheCameraSettings() throws Exception {
        camera = StandInCamera.start(StandInCamera.HISNET);
        assertEquals(Boolean.TRUE, ConnectTest.<Boolean>call(o -> UnifiedLink.getInstance().connect(context, o)));
        assertEquals(UnifiedLink.Protocol.HISNET, UnifiedLink.getInstance().protocolType());
        // For Hisnet the command map comes from an explicit loadCommands call.
        Map<String, Command> commands = ConnectTest.<Map<String, Command>>call(o -> UnifiedLink.getInstance().proxy().loadCommands(context, o));
        assertEquals("1080P30", display(commands, "1000"));
        assertEquals("3 minutes", display(commands, "1001"));

        ConnectTest.<Boolean>call(o -> UnifiedLink.getInstance().proxy().setRecordingResolution("720P30", o));
        assertEquals("720P30", camera.setting("10"));
        assertEquals("720P30", display(UnifiedLink.getInstance().commands(), "1000"));
    }

    private List<Integer> notifications() {
        // The receiver writes -1 for an intent that lacks the extra, so a missing code still ends
        // the wait.
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // Registered before connect, so an event that arrives during connect is not lost.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                codes.add(intent.getIntExtra(UnifiedLink.Extra.NOTIFICATION_COMMAND, -1));
            }
        }, new IntentFilter(UnifiedLink.Action.DEVICE_NOTIFICATION));
        return codes;
    }

    @Test
    public void novatekEventBecomesBroadcast() throws Exception {
        camera = StandInCamera.start(StandInCamera.NOVATEK);
        List<Integer> codes = notifications();
        ConnectTest.<Boolean>call(o -> UnifiedLink.getInstance().connect(context, o));
        await(() -> camera.eventClients() > 0);
        camera.push(1);
        await(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(1), codes.get(0));
    }

    @Test
    public void hisnetEventBecomesBroadcast() throws Exception {
        camera = StandInCamera.start(StandInCamera.HISNET);
        List<Integer> codes = notifications();
        ConnectTest.<Boolean>call(o -> UnifiedLink.getInstance().connect(context, o));
        // push is repeated until it returns without throwing; each failed attempt returns false,
        // so await keeps idling the looper and retrying.
        await(() -> {
            try {
                camera.push(7);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        await(() -> !codes.isEmpty());
        // the device's 7 is the app's CARD_INSERT
        assertEquals(Integer.valueOf(11), codes.get(0));
    }
}

package com.pelveren.android.corebase.download;

import static com.pelveren.lercenker.Awaits.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.crypt.AcceptingCryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import camera.StandInCamera;
import io.reactivex.observers.DisposableObserver;

/**
 * Downloads of the camera's files (behind the device check): two files come down whole, and a
 * stopped download goes on from where it stood with a range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AcceptingCryptUtil.class)
public class XDownloadTest {
    /**
     * The Robolectric application; its files folder is where target() puts every download.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInCamera camera;
    /**
     * Filled once by setUp, in listing order; both tests read indexes 0 and 1, which is why setUp
     * asserts there are at least two.
     */
    private List<FileInfo> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        camera = StandInCamera.start(StandInCamera.NOVATEK);
        // Holds Boolean.TRUE after onComplete or the Throwable after onError, so non-null means
        // the call has ended either way.
        AtomicReference<Object> done = new AtomicReference<>();
        UnifiedLink.getInstance().connect(context, observer(done, null));
        await(() -> done.get() != null);
        // Cleared so the next await waits for the listing and does not see the value the connect
        // left behind.
        done.set(null);
        // The suffix test is case-sensitive, so "A.mp4" is skipped while "A.MP4" is kept.
        UnifiedLink.getInstance().proxy().getFileListByDir(null, observer(done, files -> {
            for (FileInfo file : files) {
                if (file.getName().endsWith(".MP4")) {
                    videos.add(file);
                }
            }
        }));
        await(() -> done.get() != null);
        assertTrue(videos.size() >= 2);
    }

    /**
     * Adapts a consumer to an Rx observer: onNext forwards to next, a null next ignores values,
     * and the end of the stream is written into done for await to see.
     */
    private static <T> DisposableObserver<T> observer(AtomicReference<Object> done, java.util.function.Consumer<T> next) {
        return new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                if (next != null) {
                    next.accept(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                // done is set before the throw so the waiting await condition becomes true.
                done.set(e);
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
                done.set(Boolean.TRUE);
            }
        };
    }

    @After
    public void tearDown() {
        UnifiedLink.getInstance().disconnect(context);
        camera.stop();
    }

    private File target(FileInfo file) {
        return new File(context.getFilesDir(), file.getName());
    }

    private byte[] onCamera(FileInfo file) throws Exception {
        return Files.readAllBytes(new File(camera.card(), "CARDV/MOVIE/" + file.getName()).toPath());
    }

    /**
     * Records the lifecycle callbacks as strings, in the order they arrive; progress is left out
     * so the list stays short.
     */
    private static class Events implements TaskListener {
        final List<String> seen = new ArrayList<>();

        public void onStart() {
            seen.add("start");
        }

        public void onProgress(long current, long total) {
        }

        public void onSuccess() {
            seen.add("success");
        }

        public void onFailure(Throwable e) {
            seen.add("failure " + e);
        }

        public void onPause() {
            seen.add("pause");
        }

        public void onCancel() {
            seen.add("cancel");
        }
    }

    @Test
    public void downloadsTwoFiles() throws Exception {
        List<Task> tasks = new ArrayList<>();
        List<Events> events = new ArrayList<>();
        for (FileInfo file : videos.subList(0, 2)) {
            Events e = new Events();
            events.add(e);
            // Built with the camera's file name, its URL and the local path, then started at once;
            // start() must report true.
            Task task = XDownload.getInstance().buildTask(file.getName(), file.getUrl(), target(file).getPath(), e);
            tasks.add(task);
            assertTrue(task.start());
        }
        // Both tasks were started before this wait, so the two downloads overlap.
        await(() -> events.get(0).seen.contains("success") && events.get(1).seen.contains("success"));
        for (int i = 0; i < 2; i++) {
            assertEquals(Task.State.FINISH, tasks.get(i).getState());
            assertArrayEquals(onCamera(videos.get(i)), Files.readAllBytes(target(videos.get(i)).toPath()));
        }
        // a finished file isn't fetched again
        assertNull(XDownload.getInstance().buildTask("again", videos.get(0).getUrl(), target(videos.get(0)).getPath(), null));
    }

    @Test
    public void stoppedDownloadResumesWithRange() throws Exception {
        FileInfo file = videos.get(1);
        Events first = new Events();
        Task task = XDownload.getInstance().buildTask(file.getName(), file.getUrl(), target(file).getPath(), first);
        task.start();
        // Waits until some bytes have arrived, so the pause lands in the middle of the file.
        await(() -> task.getCurrent() > 0);
        task.pause();
        await(() -> first.seen.contains("pause"));
        long stoppedAt = task.getCurrent();
        // stoppedAt below the full length shows the download really stopped part way.
        assertTrue(stoppedAt < onCamera(file).length);
        // The partial file holds exactly the bytes the task counted, which is where the resumed
        // range must begin.
        assertEquals(stoppedAt, target(file).length());

        // built again, as the app does after a restart: the stored row gives the range
        Events second = new Events();
        Task resumed = XDownload.getInstance().buildTask(file.getName(), file.getUrl(), target(file).getPath(), second);
        resumed.start();
        await(() -> second.seen.contains("success"));
        assertArrayEquals(onCamera(file), Files.readAllBytes(target(file).toPath()));
        // The request log is the assertion message, so a missing range shows what was actually
        // asked.
        assertTrue(camera.requests().toString(), camera.requests().contains(
                "GET " + file.getName() + " bytes=" + stoppedAt + "-" + (onCamera(file).length - 1)));
    }
}

package com.pelveren.lercenker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import camera.StandInCamera;

import com.google.android.material.tabs.TabLayout;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.view.SegmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: does what the phone's launcher and system do for this app. The real application is
 * booted by Robolectric from the manifest; this creates the manifest's providers, launches the
 * LAUNCHER activity, lets time run (the splash timer), starts the activities the app asks for,
 * answers permission requests, performs the given clicks (view ids, in order) and, for each
 * screen, prints the view tree and writes a PNG into target/run/.
 * <pre>
 * mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Drun.click=home_tab_setting,back
 * </pre>
 * Options: run.click (ids; "back" presses back; "wait" or "wait:ms" lets real time pass;
 * "android:button1" is a framework id, e.g. a dialog's positive button; "swipe-up:id" drags that
 * view up by a fifth of its height, as a finger moves a wheel on by one item; "id:N" taps tab N of that
 * tab row, child N of that SegmentView or item N, by adapter position, of that RecyclerView),
 * run.permissions=grant|deny (the answer to permission requests,
 * default grant), run.camera=novatek|hisnet|none (the camera stand-in started on loopback,
 * default novatek), run.files (local files put into the app's photo or video folder before the
 * launch), run.log=true (the app's log on stdout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RunApp.Relaunch.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /** One activity of the task, with what the system has done to it. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * An activity's recreate() as the system carries it out: the activity is built anew and its
     * window drawn before it gets the focus (Robolectric's own relaunch gives the focus at once, to
     * a window that no frame has attached while this run's frames wait for time to pass).
     */
    @Implements(Activity.class)
    public static class Relaunch extends ShadowActivity {
        @Implementation
        protected void recreate() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> ShadowChoreographer.setPaused(false));
            super.recreate();
            main.post(() -> ShadowChoreographer.setPaused(true));
        }
    }

    private final List<Entry> task = new ArrayList<>();
    private final List<Object> answeredRequests = new ArrayList<>();
    private final Set<String> deniedOnce = new HashSet<>();
    private Application app;
    private File outDir;
    private int screen;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        if ("true".equals(System.getProperty("run.log"))) {
            ShadowLog.stream = System.out;
        }
        // frames come as the run lets time pass, as on a phone: a screen that animates without end
        // (the trim screen's looping preview) would otherwise keep the looper from ever idling
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        outDir = new File("target/run");
        outDir.mkdirs();
        for (File old : outDir.listFiles((dir, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        say("application " + app.getClass().getName());
        StandInCamera camera = startCamera(System.getProperty("run.camera", "novatek"));
        ManifestProviders.install();
        SystemMediaStore.install();
        putFiles(System.getProperty("run.files", ""));

        Integer exit = ProcessExit.trap(() -> {
            try {
                Intent launcher = launcherIntent();
                say("launching " + launcher.getComponent().getClassName());
                start(launcher);
                shadowOf(Looper.getMainLooper()).idle();
                show("launch");
                waitForNextActivity(5000);
                for (String click : System.getProperty("run.click", "").split(",")) {
                    if (!click.trim().isEmpty()) {
                        click(click.trim());
                        settle();
                        show("after " + click.trim());
                    }
                }
            } catch (RuntimeException e) {
                throw e; // System.exit among them
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        if (exit != null) {
            say("the app ended its process: System.exit(" + exit + ")");
        }
        if (camera != null) {
            camera.stop();
        }
    }

    /**
     * -Drun.files=PATH,...: local files put into the app's folders before the launch, as the
     * camera's downloaded files lie there (photos in the photo folder, trimmed clips "*_cut.*" in
     * the cut folder, the rest in the video one).
     */
    private void putFiles(String paths) throws Exception {
        for (String path : paths.split(",")) {
            if (!path.trim().isEmpty()) {
                File source = new File(path.trim());
                File dir = new File(source.getName().matches("(?i).*\\.(jpe?g|png)") ? PathConstants.PHOTO_DIR
                        : source.getName().contains("_cut.") ? PathConstants.TRIM_DIR : PathConstants.VIDEO_DIR);
                dir.mkdirs();
                Files.copy(source.toPath(), new File(dir, source.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                say("file " + source.getName() + " put into " + dir);
            }
        }
    }

    /**
     * The camera stand-in on loopback (run.camera=novatek, the default, or hisnet; none starts
     * none). It points the app's camera address setting at itself.
     */
    private StandInCamera startCamera(String protocol) throws Exception {
        if ("none".equals(protocol)) {
            return null;
        }
        StandInCamera camera = StandInCamera.start("hisnet".equals(protocol) ? StandInCamera.HISNET : StandInCamera.NOVATEK);
        say("camera stand-in (" + protocol + ") at " + System.getProperty(StandInCamera.PROPERTY));
        // the phone has joined the camera's Wi-Fi
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(camera.wifiSsid());
        shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(wifi);
        return camera;
    }

    private Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new AssertionError("the manifest has no LAUNCHER activity");
        }
        ResolveInfo info = found.get(0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Real time passes (the app's own timers run on their threads) until an activity is asked for. */
    private void waitForNextActivity(long timeoutMs) throws Exception {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        Activity before = top() == null ? null : top().activity();
        while (System.nanoTime() < end) {
            Thread.sleep(50);
            settle();
            if (top() != null && top().activity() != before) {
                show("after " + (System.nanoTime() - end + timeoutMs * 1_000_000L) / 1_000_000L + " ms");
                return;
            }
        }
    }

    // ---------------------------------------------------------------- the system's part

    private Entry top() {
        return task.isEmpty() ? null : task.get(task.size() - 1);
    }

    private void start(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission dialog: answered in answerPermissions
        }
        if (component == null || !isAppActivity(component)) {
            say("leaves the app: " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Entry below = top();
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Entry entry = new Entry(Robolectric.buildActivity(type, intent).setup());
        task.add(entry);
        if (below != null && !below.stopped) {
            below.controller.saveInstanceState(new Bundle());
            below.controller.stop();
            below.stopped = true;
        }
    }

    private boolean isAppActivity(ComponentName component) {
        try {
            app.getPackageManager().getActivityInfo(component, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Runs the main thread for a while, then does what the app asked the system for. */
    /** One frame, drawn as 50 ms of the app's time pass. */
    private static void frame() {
        Choreographer.getInstance().postFrameCallback(frameTimeNanos -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void settle() throws ClassNotFoundException, InterruptedException {
        for (int round = 0; round < 20; round++) {
            // real time too, for the answers of the camera stand-in; a user waits while a spinner shows
            Thread.sleep(round == 0 ? 300 : 50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(round == 0 ? 500 : 100));
            // frames for half a second, as the phone draws them while time passes: the screen is laid
            // out and short animations (a check mark's) end
            for (int frame = 0; frame < 10; frame++) {
                frame();
            }
            for (int wait = 0; wait < 100 && topDialog() != null && find(topDialog().getWindow().getDecorView(), ProgressBar.class); wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                changed = true;
            }
            changed |= endFinished();
            changed |= answerPermissions();
            if (!changed) {
                return;
            }
        }
    }

    private boolean endFinished() {
        boolean changed = false;
        for (int i = task.size() - 1; i >= 0; i--) {
            Entry entry = task.get(i);
            if (!entry.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = i == task.size() - 1;
            if (wasTop && !entry.stopped) {
                entry.controller.pause();
            }
            task.remove(i);
            if (wasTop && i > 0) {
                Entry under = task.get(i - 1);
                deliverResult(entry, under);
                if (under.stopped) {
                    under.controller.restart();
                    under.controller.start();
                    under.controller.postResume();
                    under.controller.resume();
                    under.controller.visible();
                    under.stopped = false;
                }
            }
            if (!entry.stopped) {
                entry.controller.stop();
            }
            entry.controller.destroy();
            changed = true;
        }
        return changed;
    }

    private void deliverResult(Entry finished, Entry under) {
        ShadowActivity shadow = shadowOf(finished.activity());
        try {
            shadowOf(under.activity()).receiveResult(finished.activity().getIntent(),
                    shadow.getResultCode(), shadow.getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
    }

    /** The system's permission dialog, answered with run.permissions (grant by default). */
    private boolean answerPermissions() {
        boolean grant = !"deny".equals(System.getProperty("run.permissions", "grant"));
        boolean changed = false;
        for (Entry entry : new ArrayList<>(task)) {
            ShadowActivity.PermissionsRequest request = shadowOf(entry.activity()).getLastRequestedPermission();
            if (request == null || answeredRequests.contains(request)) {
                continue;
            }
            answeredRequests.add(request);
            String[] permissions = request.requestedPermissions;
            int[] results = new int[permissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(app).grantPermissions(permissions);
            } else {
                // as the system does: after a first denial the app may explain; a second is final
                for (String permission : permissions) {
                    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                            permission, deniedOnce.add(permission));
                }
            }
            say("permission dialog: " + (grant ? "allowed " : "denied ") + Arrays.toString(permissions));
            answerPermissions(entry.activity(), request.requestCode, permissions, results);
            changed = true;
        }
        return changed;
    }

    /**
     * Hands the dialog's answer back as the system does, through the activity's result dispatch, which
     * also ends its current request (a direct onRequestPermissionsResult would leave it open, and the
     * activity would cancel the next request at once, with empty arrays).
     */
    public static void answerPermissions(Activity activity, int requestCode, String[] permissions, int[] results) {
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode,
                Activity.RESULT_OK, answer);
    }

    // ---------------------------------------------------------------- the user's part

    private void click(String name) {
        if (name.matches("wait(:\\d+)?")) {
            // real time for work off the main thread, such as the camera's replies
            long ms = name.length() > 4 ? Long.parseLong(name.substring(5)) : 3000;
            say("wait " + ms + " ms");
            for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            return;
        }
        if (name.startsWith("swipe-up:")) {
            swipeUp(name.substring(9));
            return;
        }
        Dialog dialog = topDialog();
        // "tl_file_tabs:1": a tap on that tab row's second tab; of a SegmentView its second child, of a
        // RecyclerView its item at adapter position 1
        String[] index = name.split(":(?=\\d+$)");
        name = index[0];
        if ("back".equals(name)) {
            say("click back");
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (top() != null) {
                top().activity().onBackPressed();
            }
            return;
        }
        int id = name.startsWith("android:")
                ? app.getResources().getIdentifier(name.substring(8), "id", "android")
                : app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            throw new AssertionError("no view id named " + name);
        }
        View view = null;
        if (dialog != null) {
            view = findShown(dialog.getWindow().getDecorView(), id);
        }
        if (view == null && top() != null) {
            view = findShown(top().activity().getWindow().getDecorView(), id);
        }
        if (view == null) {
            throw new AssertionError("no view #" + name + " shown on this screen");
        }
        say("click #" + name + (index.length > 1 ? ":" + index[1] : ""));
        if (index.length > 1) {
            int n = Integer.parseInt(index[1]);
            if (view instanceof TabLayout) {
                ((TabLayout) view).getTabAt(n).select();
            } else if (view instanceof SegmentView) {
                ((SegmentView) view).getChildAt(n).performClick();
            } else {
                RecyclerView list = (RecyclerView) view;
                if (list.findViewHolderForAdapterPosition(n) == null) {
                    // a row off the screen: the list is scrolled to it first, as a finger does, and laid out
                    list.scrollToPosition(n);
                    frame();
                }
                list.findViewHolderForAdapterPosition(n).itemView.performClick();
            }
            return;
        }
        view.performClick();
    }

    /** A finger put on the middle of the view, moved up by a fifth of its height, held still, lifted. */
    private void swipeUp(String name) {
        View view = findShown(top().activity().getWindow().getDecorView(),
                app.getResources().getIdentifier(name, "id", app.getPackageName()));
        if (view == null) {
            throw new AssertionError("no view #" + name + " shown on this screen");
        }
        say("swipe up #" + name);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float dy = view.getHeight() / 5f;
        long down = SystemClock.uptimeMillis();
        // {time, action, how far up}: the last move is held before lifting, so nothing flings
        float[][] moves = {{0, MotionEvent.ACTION_DOWN, 0}, {50, MotionEvent.ACTION_MOVE, dy / 2},
                {100, MotionEvent.ACTION_MOVE, dy}, {600, MotionEvent.ACTION_UP, dy}};
        for (float[] move : moves) {
            MotionEvent event = MotionEvent.obtain(down, down + (long) move[0], (int) move[1], x, y - move[2], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static boolean find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // a frame's later children lie over its earlier ones (pages added over Home's page)
            boolean stacked = group instanceof FrameLayout;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(stacked ? group.getChildCount() - 1 - i : i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog topDialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    // ---------------------------------------------------------------- what the screen shows

    private void show(String when) {
        Entry entry = top();
        if (entry == null) {
            say("no activity on screen (" + when + ")");
            return;
        }
        Activity activity = entry.activity();
        screen++;
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        StringBuilder out = new StringBuilder();
        out.append("\n== screen ").append(screen).append(": ").append(activity.getClass().getName())
                .append(" (").append(when).append(")\n");
        View decor = activity.getWindow().getDecorView();
        tree(decor, 1, out);
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("  -- dialog ").append(dialog.getClass().getName()).append('\n');
            tree(dialog.getWindow().getDecorView(), 2, out);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("  -- toast \"").append(toastText(toasts.get(toastsSeen))).append("\"\n");
        }
        System.out.print(out);
        File png = new File(outDir, name + ".png");
        writePng(decor, dialog, png);
        say("PNG " + png.getPath());
    }

    private void tree(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) { // ids made at run time have no name
            out.append(" #").append(app.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (view instanceof WebView) {
            out.append(" url=").append(((WebView) view).getUrl());
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            out.append(" [checked]");
        }
        if (view.getVisibility() == View.GONE) {
            out.append(" [GONE]\n");
            return;
        }
        if (view.getVisibility() == View.INVISIBLE) {
            out.append(" [INVISIBLE]");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static String toastText(Toast toast) {
        View view = toast.getView();
        View message = view == null ? null : view.findViewById(android.R.id.message);
        String text = message instanceof TextView ? ((TextView) message).getText().toString() : "";
        // a toast with its own view keeps the text set on it in its shadow
        return text.isEmpty() ? String.valueOf((Object) ReflectionHelpers.getField(shadowOf(toast), "text")) : text;
    }

    private void writePng(View decor, Dialog dialog, File file) {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        layOut(decor, width, height, View.MeasureSpec.EXACTLY);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            layOut(dialogView, width * 9 / 10, height * 9 / 10, View.MeasureSpec.AT_MOST);
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            throw new AssertionError("writing " + file, e);
        }
    }

    private static void layOut(View view, int width, int height, int mode) {
        if (view.getWidth() > 0 && view.getHeight() > 0 && !view.isLayoutRequested()) {
            return;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode),
                View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static void say(String line) {
        System.out.println("[run-app] " + line);
    }
}

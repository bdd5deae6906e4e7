/*
 * Tests HomeActivity's start-up flow in Robolectric: the splash hand-off to home, back-to-exit
 * timing, the privacy consent dialog and the storage permission steps after it. setUp installs the
 * manifest providers before each test. Consent lives in UserPreferences, which consentGiven writes
 * directly to skip the dialog. answer plays the system permission dialog by setting rationale
 * flags and grants in the shadows before delivering results through RunApp, so the activity sees a
 * matching state when it handles them.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.pelveren.lercenker.ManifestProviders;
import com.pelveren.lercenker.ProcessExit;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.RunApp;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.util.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import unnamed.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ManifestProviders.install();
    }

    @Test
    public void theSplashLeadsToHomeWithItsTabs() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = null;
        // Polls up to 100 times at 50 ms, about five seconds, for the splash to start its next
        // activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50); // the splash timer runs on its own thread, in real time
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash must be finishing once it has handed off to home.
        welcome.pause().stop();
        assertTrue(welcome.get().isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RadioGroup tabs = home.findViewById(R.id.home_tabs_container);
        // Home opens on the file tab, with settings as the third tab and the files container in
        // the fragment area.
        assertEquals(R.id.home_tab_file, tabs.getCheckedRadioButtonId());
        assertEquals(R.id.home_tab_setting, tabs.getChildAt(2).getId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container)
                instanceof FileManagerContainerFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_navigation_layout).getVisibility());

        home.findViewById(R.id.home_tab_setting).performClick();
        // Idling runs the fragment change that the settings tab begins.
        shadowOf(Looper.getMainLooper()).idle();
        // the settings page shows alone, over no other page
        assertEquals(Arrays.asList(SettingFragment.class), home.getSupportFragmentManager().getFragments().stream()
                .filter(page -> !page.isHidden()).map(Object::getClass).collect(Collectors.toList()));
    }

    @Test
    public void backTwiceWithinASecondExits() throws Exception {
        // Consent is stored first, so no privacy dialog appears and the back presses reach the
        // exit logic.
        consentGiven();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        assertEquals(app.getString(R.string.home_exit_tip), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // the app measures the second with the wall clock
        // ProcessExit.trap runs the call and yields null when the process is not exited, or the
        // exit status when it is. The third press comes within a second of the second press and
        // exits with 0.
        assertNull(ProcessExit.trap(home::onBackPressed)); // more than a second later: only the tip again
        // Two toasts: the tip from the first press and again from the second.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Integer.valueOf(0), ProcessExit.trap(home::onBackPressed));
    }

    @Test
    public void consentThenGrantedStorageMakesTheAppFolders() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With nothing stored, home shows the privacy dialog at once.
        AlertDialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UserPreferences.getInstance().getBoolean("privacy_policy_status"));
        // While the storage request is pending, the permission detail is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_permission_detail).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(PermissionUtils.getStoragePermissions()), Arrays.asList(request.requestedPermissions));
        answer(home, true, false);

        // Granting hides the detail, and the app makes its video, photo and extra video folders.
        assertEquals(View.GONE, home.findViewById(R.id.home_permission_detail).getVisibility());
        assertTrue(new File(PathConstants.VIDEO_DIR).isDirectory());
        assertTrue(new File(PathConstants.PHOTO_DIR).isDirectory());
        assertTrue(new File(PathConstants.EXTRA_VIDEO_DIR).isDirectory());
    }

    @Test
    public void storageRefusedTwiceIsForwardedToTheSettingsNotGranted() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission is refused while the system would still show a rationale, and the app
        // shows get_permission_fail and its grant tip.
        answer(home, false, true);
        assertEquals(app.getString(R.string.get_permission_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_permission_grant_tip).getVisibility());

        // The grant button asks again. This time the refusal comes with no rationale, as after
        // "don't ask again", and gets get_permission_refuse instead.
        home.findViewById(R.id.home_permission_grant).performClick();
        answer(home, false, false);
        assertEquals(app.getString(R.string.get_permission_refuse), ShadowToast.getTextOfLatestToast());
    }

    /** The system's dialog answers the last request: granted, or refused with the rationale flag as the system sets it. */
    private void answer(HomeActivity home, boolean grant, boolean mayExplain) {
        // Idling first lets the activity send the request this answers. Rationale flags and grants
        // are set before the results arrive, so checks made while handling them see the answer.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        for (String permission : request.requestedPermissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, mayExplain);
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // Every requested permission gets the same result.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        RunApp.answerPermissions(home, request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutConsentConnectShowsThePolicyAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = privacyDialog();
        // Declining closes the dialog and stores no consent.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(UserPreferences.getInstance().getBoolean("privacy_policy_status"));

        // Connect without consent reopens the same dialog, and it neither starts an activity nor
        // asks for a permission.
        home.findViewById(R.id.home_tab_connect).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    private static AlertDialog privacyDialog() {
        // Returns the first ConfirmDialog shown, which in these tests is the privacy dialog. If
        // none was shown, the test fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmDialog) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no privacy dialog");
    }

    /**
     * Writes both preference flags directly, so the test starts as if the user had already agreed.
     */
    private static void consentGiven() {
        UserPreferences.getInstance().putBoolean("privacy_policy_status", true);
        UserPreferences.getInstance().putBoolean("first_apply_storage_permission", true);
    }
}

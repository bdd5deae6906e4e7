/*
 * Drives the settings menu opened from PreviewActivity, against the camera that CameraScreens
 * provides, with the device check passed by the AcceptingCryptUtil shadow. openMenu opens the
 * preview, taps the menu button and waits for the loop recording row. The tests then read row
 * values, change the loop length with the wheel picker, send a Wi-Fi password that is too short,
 * and format and reset the card. Tests that loop over both protocols call close() at the end of
 * each pass, before the next protocol is opened.
 */
package com.pelveren.lercenker.main.view;

import static com.pelveren.lercenker.Awaits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.pelveren.crypt.AcceptingCryptUtil;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.dialog.InputDialog;
import com.pelveren.lercenker.common.view.MenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import camera.StandInCamera;

/** The settings drawer, behind the device check, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AcceptingCryptUtil.class)
public class MenuFragmentTest extends CameraScreens {
    /**
     * Both protocols that the looping tests run against, in this order.
     */
    private static final int[] PROTOCOLS = {StandInCamera.NOVATEK, StandInCamera.HISNET};

    private PreviewActivity openMenu(int protocol) throws Exception {
        PreviewActivity activity = openPreview(protocol);
        activity.findViewById(R.id.preview_title_menu).performClick();
        // The loop recording row becoming visible is the sign that the menu is ready for clicks.
        await("the loop recording row", () -> row(activity, R.id.menu_item_loop_rec).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static MenuItemView row(PreviewActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the value text inside a MenuItemView row, not the row's label.
     */
    private static String content(PreviewActivity activity, int id) {
        return ((TextView) row(activity, id).findViewById(R.id.menu_item_view_content)).getText().toString();
    }

    /**
     * Presses the positive button of the latest dialog, so it must run right after the dialog it
     * targets has opened.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void menuShowsTheCameraValues() throws Exception {
        PreviewActivity activity = openMenu(StandInCamera.NOVATEK);
        // The loop row shows 3 minutes at once. The version, password and card space arrive later,
        // which is why they are awaited.
        assertEquals(app.getString(R.string.unifiedlink_command_option_time_3m), content(activity, R.id.menu_item_loop_rec));
        await("version, password and card space", () -> content(activity, R.id.menu_item_version).equals("STANDIN-NVT-1.0")
                && content(activity, R.id.menu_item_wifi_pwd).equals(camera.wifiPassword())
                && !content(activity, R.id.menu_item_card_space).isEmpty());
    }

    @Test
    public void changingASettingChangesTheCameraAndTheRow() throws Exception {
        for (int protocol : PROTOCOLS) {
            PreviewActivity activity = openMenu(protocol);
            row(activity, R.id.menu_item_loop_rec).performClick();
            // the options are OFF, 1MIN, 3MIN, 5MIN
            activity.<WheelView>findViewById(R.id.picker_wheel).setCurrentItem(1);
            activity.findViewById(R.id.picker_submit).performClick();
            // The same 1MIN choice is stored as "1" under key "2003" on NOVATEK and as "1MIN"
            // under key "26" on HISNET.
            String key = protocol == StandInCamera.NOVATEK ? "2003" : "26";
            String value = protocol == StandInCamera.NOVATEK ? "1" : "1MIN";
            // The test waits for the camera to hold the new value first, then for the row to show
            // it.
            await("the camera's loop length", () -> value.equals(camera.setting(key)));
            await("the row", () -> content(activity, R.id.menu_item_loop_rec)
                    .equals(app.getString(R.string.unifiedlink_command_option_time_1m)));
            close();
        }
    }

    @Test
    public void tooShortPasswordIsRefusedBeforeSending() throws Exception {
        PreviewActivity activity = openMenu(StandInCamera.NOVATEK);
        row(activity, R.id.menu_item_wifi_pwd).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.setInputText("1234567");
        // The request count is taken before confirming, so only requests made after the click are
        // checked for "3004".
        int asked = camera.requests().size();
        confirm();
        // A 7-character password is refused with a toast, and the dialog stays open. The camera
        // keeps "12345678".
        assertEquals(app.getString(R.string.menu_input_dialog_less_input), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        List<String> after = camera.requests().subList(asked, camera.requests().size());
        assertFalse(after.contains("3004"));
        assertEquals("12345678", camera.wifiPassword());
    }

    @Test
    public void formatAndResetReachTheCamera() throws Exception {
        for (int protocol : PROTOCOLS) {
            PreviewActivity activity = openMenu(protocol);
            row(activity, R.id.menu_item_format_card).performClick();
            confirm();
            // countFiles walks the whole card, so files in any subfolder must be gone too.
            await("the card is empty", () -> countFiles(camera.card()) == 0);

            row(activity, R.id.menu_item_reset).performClick();
            confirm();
            String reset = protocol == StandInCamera.NOVATEK ? "3011" : "1203";
            await("the camera is reset", () -> camera.requests().contains(reset));
            // After a reset, NOVATEK must send a "3014" request later than the last reset request.
            // On HISNET the preview finishes instead.
            if (protocol == StandInCamera.NOVATEK) {
                // reset the camera: the preview reloads its state
                await("reloaded", () -> camera.requests().lastIndexOf(reset) < camera.requests().lastIndexOf("3014"));
            } else {
                await("the preview closes", activity::isFinishing);
            }
            close();
        }
    }

    /**
     * Counts regular files under dir, going down into every subfolder. A null from listFiles
     * counts as zero. For example, a.jpg plus sub/b.mp4 gives 2.
     */
    private static int countFiles(File dir) {
        int count = 0;
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            count += child.isDirectory() ? countFiles(child) : 1;
        }
        return count;
    }
}

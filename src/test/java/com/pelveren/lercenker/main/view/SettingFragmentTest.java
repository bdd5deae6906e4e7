/*
 * Robolectric tests of the settings tab inside HomeActivity: clearing both cache folders,
 * exporting crash logs after five taps on the title, switching the language, and loading each
 * language's help, policy and agreement pages into a web view. Each test starts from the activity
 * built in setUp and reaches the tab by clicking it with click, which also idles the main looper
 * so posted work and fragment transactions finish before any assertion. write makes 1 KB files so
 * that sizes are predictable, and fragmentOf finds an added fragment by its simple class name.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.ManifestProviders;
import com.pelveren.lercenker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ActivityTracker;
import unnamed.StorageUtils;
import unnamed.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Tests call get() again after a recreation, because recreate makes the controller return a
     * new activity instance.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        ManifestProviders.install();
        // Both flags are stored before setup(), so they are already in place when the activity is
        // created and started.
        UserPreferences.getInstance().putBoolean("privacy_policy_status", true);
        UserPreferences.getInstance().putBoolean("first_apply_storage_permission", true);
        // setup() runs create, start, resume and makes the window visible, so findViewById works
        // in every test.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void clearCacheEmptiesBothCacheFolders() throws Exception {
        HomeActivity home = controller.get();
        // Two 1024-byte files give a 2048-byte total, shown as 2.00KB. One file sits in a
        // subfolder of the internal cache and the other in the external cache.
        write(new File(home.getCacheDir(), "thumbs/a.jpg"));
        write(new File(home.getExternalCacheDir(), "b.tmp"));
        click(R.id.home_tab_setting);
        TextView size = home.findViewById(R.id.miv_menu_item_clear_cache).findViewById(R.id.menu_item_view_content);
        assertEquals("2.00KB", size.getText().toString());

        // Clearing asks for confirmation first, and the confirm string is the dialog's title.
        click(R.id.miv_menu_item_clear_cache);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.set_confirm_dialog_message_clear_cache),
                shadowOf(confirm).getTitle().toString());
        // The positive button starts the clear. Idling the main looper then lets any work it
        // posted run before the checks.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The whole subfolder is gone, not only its file, and the same size view now reads 0B.
        assertFalse(new File(home.getCacheDir(), "thumbs").exists());
        assertFalse(new File(home.getExternalCacheDir(), "b.tmp").exists());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void fiveTapsOnTheTitleExportTheLogs() throws Exception {
        HomeActivity home = controller.get();
        // The export copies this log file, and the same name is looked for at the destination.
        File crash = new File(StorageUtils.getLogDir(home), "crash-2024-01-02-03-04-05.log");
        write(crash);
        click(R.id.home_tab_setting);
        // No toast after four taps shows that the export needs the fifth tap.
        for (int tap = 0; tap < 4; tap++) {
            click(R.id.tv_setting);
        }
        assertEquals(0, ShadowToast.shownToastCount());
        click(R.id.tv_setting);

        // The toast gives the export folder as the Downloads directory name followed by
        // GMXP9/Log/Error. The file is then found there under the public Downloads folder.
        String exported = Environment.DIRECTORY_DOWNLOADS + "/GMXP9/Log/Error";
        assertEquals(exported, ShadowToast.getTextOfLatestToast());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "GMXP9/Log/Error/" + crash.getName()).isFile());
    }

    @Test
    public void choosingALanguageRecreatesHomeInThatLanguage() {
        HomeActivity home = controller.get();
        click(R.id.home_tab_setting);
        click(R.id.miv_menu_item_muit_language);
        // The test presses back after choosing, then idles so the recreation finishes before the
        // checks.
        click(R.id.miv_menu_item_hans);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Code 2 is what this item stores. The same code selects the Hans row in the page test
        // below.
        assertEquals(2, ActivityTracker.getInstance().getLanguage());
        // get() now returns the new instance, whose tab labels come from the Chinese resources.
        HomeActivity recreated = controller.get();
        assertNotSame(home, recreated);
        assertEquals("文件", ((RadioButton) recreated.findViewById(R.id.home_tab_file)).getText().toString());
        assertEquals("设置", ((RadioButton) recreated.findViewById(R.id.home_tab_setting)).getText().toString());
    }

    @Test
    public void eachPageLoadsItsAssetForTheLanguage() throws Exception {
        // Row language-1 lists the assets for language codes 1, 2 and 3, and the columns follow
        // the order of pages.
        String[][] expected = {
                {"LercenkerFAQ_En.html", "privacy-en.html", "useragreement-en.html"},
                {"LercenkerFAQ_Hans.html", "privacy-hans.html", "useragreement-hans.html"},
                {"LercenkerFAQ_Hant.html", "privacy-hant.html", "useragreement-hant.html"}};
        String[] pages = {"FaqFragment", "PolicyFragment", "UserFragment"};
        // Each page is opened by its fragment's simple name and left with back, so the next
        // navigation starts again from home.
        for (int language = 1; language <= 3; language++) {
            ActivityTracker.getInstance().setLanguage(language);
            controller.recreate();
            for (int page = 0; page < pages.length; page++) {
                HomeActivity home = controller.get();
                home.navigateTo(pages[page]);
                shadowOf(Looper.getMainLooper()).idle();
                String url = shadowOf((WebView) fragmentOf(home, pages[page]).requireView()
                        .findViewById(R.id.wv_web_content)).getLastLoadedUrl();
                String asset = expected[language - 1][page];
                assertEquals("file:///android_asset/" + asset, url);
                // Opening the asset throws if no such file is packaged, so the URL is known to
                // point at a real asset.
                home.getAssets().open(asset).close();
                home.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Searches only the fragments currently added and fails the test with the missing name when
     * none matches.
     */
    private Fragment fragmentOf(HomeActivity home, String name) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(name)) {
                return fragment;
            }
        }
        throw new AssertionError(name + " not added");
    }

    /**
     * Uses controller.get() so clicks reach the current instance after a recreation. It then idles
     * so work posted by the click handler runs.
     */
    private void click(int id) {
        controller.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates missing parent folders and writes 1024 zero bytes, so each file counts as exactly 1
     * KB.
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
    }
}

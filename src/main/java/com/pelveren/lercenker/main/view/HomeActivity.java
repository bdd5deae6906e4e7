/*
 * Runs the main screen: a bottom tab bar, a container where fragments are added once and then
 * hidden or shown, and the privacy consent and storage permission flows. switchFragment keeps a
 * back stack in fragmentStack, tracks the current and previous pages, and shows the bottom bar
 * with a 48dp margin only on the file and settings pages. Until consent is saved, a dialog with
 * links to the policy and user pages appears whenever the file page is shown or onBtnClick runs.
 * Agreeing may request storage permission and always initialises the map library. onBackPressed
 * walks the stack back, keeps the tabs in step and needs two quick presses to exit.
 */
package com.pelveren.lercenker.main.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.permission.RequestCallback;
import com.pelveren.android.base.permission.XPermission;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseMVPActivity;
import com.pelveren.lercenker.common.constant.PathConstants;
import com.pelveren.lercenker.common.dialog.ConfirmDialog;
import com.pelveren.lercenker.common.dialog.DialogManager;
import com.pelveren.lercenker.common.util.PermissionUtils;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;
import com.pelveren.map.base.XMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.DeviceFileContract;
import unnamed.FileUtils2;
import unnamed.NonNull2;
import unnamed.PermissionHelper;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

public class HomeActivity extends BaseMVPActivity<DeviceFileContract.DeviceFileView, DefaultPresenter> implements DeviceFileContract.DeviceFileView,
        FileManagerContainerFragment.SelectionListener, View.OnClickListener {
    private RadioGroup tabsGroup;
    private FileManagerContainerFragment fileManagerFragment;
    private FileManagerContainerFragment processedFragment;
    private Fragment settingFragment;
    private Fragment currentFragment;
    private Fragment previousFragment;
    private Fragment muitLanguageFragment;
    private Fragment faqFragment;
    private Fragment policyFragment;
    private Fragment userFragment;
    /**
     * Visited fragments in order, with the current one last. switchFragment either appends a new
     * target or cuts the list after an existing one, so no fragment appears twice.
     */
    private List<Fragment> fragmentStack;
    private RelativeLayout navigationLayout;
    private FrameLayout fragmentContainer;
    private ConfirmDialog confirmDialog;
    /**
     * Time of the last back press on the root page, used by the one-second exit check.
     */
    private long lastBackPressTime = 0L;
    private LinearLayout permissionDetailLayout;
    private LinearLayout permissionGrantTipLayout;
    private TextView permissionGrantButton;

    /**
     * The detail panel is shown for the whole request. When a reason must be explained, the tip
     * panel is shown. Both denial paths set first_apply_storage_permission, so onCreate and
     * onPrivacyAgreed stop asking on their own, and only the grant button asks again. Once
     * everything is granted, the app folders are created and the first file list is refreshed.
     */
    private void requestStoragePermission() {
        permissionDetailLayout.setVisibility(View.VISIBLE);
        XPermission.requestPermission(this, new RequestCallback() {
            @Override
            public void onExplainReason(List<String> deniedPermissions) {
                HomeActivity.this.permissionGrantTipLayout.setVisibility(View.VISIBLE);
                UserPreferences.getInstance().putBoolean("first_apply_storage_permission", true);
                ToastUtils.showCharSequence(HomeActivity.this.getString(R.string.get_permission_fail));
            }

            @Override
            public void onForwardToSettings(List<String> deniedPermissions) {
                UserPreferences.getInstance().putBoolean("first_apply_storage_permission", true);
                ToastUtils.showCharSequence(HomeActivity.this.getString(R.string.get_permission_refuse));
            }

            @Override
            public void onResult(boolean isAllGranted, List<String> allPermissions, List<String> deniedPermissions) {
                HomeActivity.this.permissionDetailLayout.setVisibility(View.GONE);
                if (isAllGranted) {
                    ToastUtils.showCharSequence(HomeActivity.this.getString(R.string.get_permission_success));
                    FileUtils2.createDir(StorageUtils.getAppDir(HomeActivity.this));
                    FileUtils2.createDir(PathConstants.VIDEO_DIR);
                    FileUtils2.createDir(PathConstants.PHOTO_DIR);
                    FileUtils2.createDir(PathConstants.EXTRA_VIDEO_DIR);
                    HomeActivity.this.fileManagerFragment.refreshFirstFragment();
                    HomeActivity.this.permissionGrantTipLayout.setVisibility(View.GONE);
                }
            }
        }, PermissionUtils.getStoragePermissions());
    }

    /**
     * Shows the consent dialog on every call until the consent preference is saved.
     */
    private void checkPrivacyPolicy() {
        boolean hasAcceptedPrivacy = UserPreferences
                .getInstance()
                .getBooleanWithDefault("privacy_policy_status", false);
        if (!hasAcceptedPrivacy) {
            confirmDialog.show();
        }
    }

    /**
     * Saves consent. Storage is then requested only if it is not yet granted and
     * first_apply_storage_permission is unset. The map library is initialised in both cases.
     */
    private void onPrivacyAgreed(DialogInterface dialog, int which) {
        UserPreferences.getInstance().putBoolean("privacy_policy_status", true);
        boolean isPermissionGranted = PermissionHelper.hasStoragePermission(this);
        boolean isFirstApply = UserPreferences
                .getInstance()
                .getBooleanWithDefault("first_apply_storage_permission", false);
        if (!isPermissionGranted && !isFirstApply) {
            requestStoragePermission();
        }

        XMap.initialize(this.getApplicationContext());
    }

    private void onPrivacyDeclined(DialogInterface dialog, int which) {
        confirmDialog.dismiss();
    }

    /**
     * Builds the message: text one, then texts two and three as links separated by "、", then text
     * four. Each link opens its page through switchFragment and closes the dialog.
     */
    private CharSequence buildPrivacyText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.home_confirm_dialog_message_one));

        // start is read before the append, so the span covers exactly the second text; middleStart
        // does the same for the third.
        int start = builder.length();
        builder.append(getString(R.string.home_confirm_dialog_message_two));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                HomeActivity.this.switchFragment(HomeActivity.this.policyFragment);
                HomeActivity.this.confirmDialog.dismiss();
            }
        }, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("、");
        int middleStart = builder.length();
        builder.append(getString(R.string.home_confirm_dialog_message_three));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull2 View widget) {
                HomeActivity.this.switchFragment(HomeActivity.this.userFragment);
                HomeActivity.this.confirmDialog.dismiss();
            }
        }, middleStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(getString(R.string.home_confirm_dialog_message_four));
        return builder;
    }

    /**
     * Called only from onCreate when consent is missing. Both callers of show() check the same
     * preference first.
     */
    private void showPrivacyDialog() {
        confirmDialog = new ConfirmDialog(this);
        TextView messageView = new TextView(this);
        messageView.setText(buildPrivacyText());
        messageView.setPadding(
                DensityUtils.dp2px(getApplicationContext(), 18.0F),
                DensityUtils.dp2px(getApplicationContext(), 18.0F),
                DensityUtils.dp2px(getApplicationContext(), 18.0F),
                DensityUtils.dp2px(getApplicationContext(), 18.0F)
        );
        // LinkMovementMethod lets the ClickableSpans in the text receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        confirmDialog.setView(messageView);
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.home_confirm_dialog_button_positive),
                (dialog, which) -> onPrivacyAgreed(dialog, which)
        );
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.home_confirm_dialog_button_negative),
                (dialog, which) -> onPrivacyDeclined(dialog, which)
        );
    }

    /**
     * A null target is ignored. A fragment is added on first use and afterwards only hidden or
     * shown, so each one keeps its state.
     */
    private void switchFragment(Fragment targetFragment) {
        if (targetFragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pending commits run first, so isAdded reflects them before the check below.
        getSupportFragmentManager().executePendingTransactions();
        if (!targetFragment.isAdded()) {
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            }
            transaction.add(R.id.home_fragment_container, targetFragment);
        } else {
            transaction.hide(this.currentFragment).show(targetFragment);
        }

        transaction.commit();
        // Drop everything stacked above the target so it becomes the top entry
        int targetIndex = this.fragmentStack.indexOf(targetFragment);
        if (targetIndex == -1) {
            this.fragmentStack.add(targetFragment);
        } else {
            Iterator<Fragment> iterator = this.fragmentStack.listIterator(targetIndex + 1);
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }

        // Example: with stack [files, settings, faq], switching to settings cuts faq, which leaves
        // [files, settings] with files as previous. A target not yet in the stack is appended.
        targetIndex = this.fragmentStack.indexOf(targetFragment);
        if (targetIndex - 1 >= 0) {
            this.previousFragment = this.fragmentStack.get(targetIndex - 1);
        } else {
            this.previousFragment = null;
        }

        this.currentFragment = targetFragment;
        // The bar shows with a 48dp margin on the files and settings pages and is hidden
        // elsewhere. Showing files also checks consent again.
        if (fileManagerFragment.equals(targetFragment)) {
            setNavigationVisibility(View.VISIBLE, DensityUtils.dp2px(getApplicationContext(), 48.0F));
            checkPrivacyPolicy();
        } else if (settingFragment.equals(currentFragment)) {
            setNavigationVisibility(View.VISIBLE, DensityUtils.dp2px(getApplicationContext(), 48.0F));
        } else {
            setNavigationVisibility(View.GONE, 0);
        }
    }

    /**
     * Unknown names do nothing. "recreate" rebuilds the whole activity.
     */
    public void navigateTo(String fragmentType) {
        switch (fragmentType) {
            case "recreate":
                recreate();
                break;
            case "FaqFragment":
                switchFragment(faqFragment);
                break;
            case "PolicyFragment":
                switchFragment(policyFragment);
                break;
            case "UserFragment":
                switchFragment(userFragment);
                break;
            case "MuitLanguageFragment":
                switchFragment(muitLanguageFragment);
                break;
            case "ProcessedFragment":
                switchFragment(processedFragment);
                break;
        }
    }

    /**
     * Changes the container's bottom margin together with the bar's visibility. Callers pass 48dp
     * when showing the bar and 0 when hiding it.
     */
    public void setNavigationVisibility(int visibility, int bottomMargin) {
        navigationLayout.setVisibility(visibility);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        fragmentContainer.setLayoutParams(layoutParams);
    }

    @Override
    @NonNull
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    public void onEditModeChanged(boolean isShow) {
        if (fileManagerFragment.equals(currentFragment)) {
            if (isShow) {
                setNavigationVisibility(View.GONE, 0);
            } else {
                setNavigationVisibility(View.VISIBLE, DensityUtils.dp2px(getApplicationContext(), 48.0F));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.t("Lercenker").b("onActivityResult requestCode: %s, resultCode: %s", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (fileManagerFragment.equals(currentFragment)) {
            fileManagerFragment.onFileActivityResult(requestCode, resultCode, data);
        } else if (processedFragment.equals(currentFragment)) {
            processedFragment.onFileActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof FileManagerContainerFragment &&
                ((FileManagerContainerFragment) currentFragment).cancelEditMode()) {
            return;
        }

        if (currentFragment instanceof MuitLanguageFragment &&
                ((MuitLanguageFragment) currentFragment).applyLanguageChange()) {
            return;
        }

        if (fragmentStack.size() == 1) {
            // Exit only on a second press within one second
            if (System.currentTimeMillis() - lastBackPressTime > 1000L) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showCharSequence(getString(R.string.home_exit_tip));
            } else {
                System.exit(0);
            }
        } else if (tabsGroup.getCheckedRadioButtonId() != tabsGroup.getChildAt(0).getId() && fileManagerFragment.equals(previousFragment)) {
            ((RadioButton) tabsGroup.getChildAt(0)).setChecked(true);
        } else if (tabsGroup.getCheckedRadioButtonId() != tabsGroup.getChildAt(2).getId() && settingFragment.equals(previousFragment)) {
            ((RadioButton) tabsGroup.getChildAt(2)).setChecked(true);
        } else {
            switchFragment(previousFragment);
        }
    }

    /**
     * Without consent this shows the dialog instead of starting ConnectionActivity.
     */
    public void onBtnClick(View v) {
        if (!UserPreferences.getInstance().getBooleanWithDefault("privacy_policy_status", false)) {
            confirmDialog.show();
        } else {
            startActivity(new Intent(this, ConnectionActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_permission_grant:
                permissionGrantTipLayout.setVisibility(View.GONE);
                requestStoragePermission();
                break;
            case R.id.home_permission_grant_tip:
                permissionGrantTipLayout.setVisibility(View.GONE);
                break;
            case R.id.home_permission_detail:
                permissionDetailLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Tab changes go through switchFragment. This runs both on user taps and when code checks a
     * tab, as in onCreate and onBackPressed.
     */
    final RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.home_tab_file:
                    switchFragment(HomeActivity.this.fileManagerFragment);
                    break;
                case R.id.home_tab_setting:
                    switchFragment(HomeActivity.this.settingFragment);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means the framework restores no earlier
        // fragments, so only the instances created below are added.
        super.onCreate(null);
        setContentView(R.layout.activity_home);

        fragmentContainer = findViewById(R.id.home_fragment_container);
        navigationLayout = findViewById(R.id.home_navigation_layout);
        tabsGroup = findViewById(R.id.home_tabs_container);

        permissionDetailLayout = findViewById(R.id.home_permission_detail);
        permissionDetailLayout.setOnClickListener(this);

        permissionGrantTipLayout = findViewById(R.id.home_permission_grant_tip);
        permissionGrantTipLayout.setOnClickListener(this);

        permissionGrantButton = findViewById(R.id.home_permission_grant);
        permissionGrantButton.setOnClickListener(this);

        tabsGroup.setOnCheckedChangeListener(tabCheckListener);

        fileManagerFragment = FileManagerContainerFragment.newInstance(0);
        processedFragment = FileManagerContainerFragment.newInstance(1);
        fileManagerFragment.setSelectionListener(this);

        settingFragment = new SettingFragment();
        muitLanguageFragment = new MuitLanguageFragment();
        faqFragment = new FaqFragment();
        policyFragment = new PolicyFragment();
        userFragment = new UserFragment();

        fragmentStack = new ArrayList<>();
        boolean hasAgreed = UserPreferences.getInstance().getBooleanWithDefault("privacy_policy_status", false);
        if (hasAgreed) {
            boolean isPermissionGranted = PermissionHelper.hasStoragePermission(this);
            boolean isFirstApply = UserPreferences
                    .getInstance()
                    .getBooleanWithDefault("first_apply_storage_permission", false);
            if (!isPermissionGranted && !isFirstApply) {
                requestStoragePermission();
            }
        } else {
            showPrivacyDialog();
        }

        ((RadioButton) tabsGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Closes every dialog DialogManager tracks when the activity goes away.
        super.onDestroy();
        DialogManager.getInstance().dismissAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

/*
 * Shows a language picker of three menu rows, keeping the stored language code and the code being
 * picked in two separate fields. onStart copies the stored code from ActivityTracker into both
 * fields and puts the check icon on the matching row. A row click changes only the picked code and
 * the check icon. Nothing is stored until a caller invokes applyLanguageChange, which writes the
 * picked code back and asks HomeActivity to recreate when the two codes differ.
 */
package com.pelveren.lercenker.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.view.MenuItemView;

import unnamed.ActivityTracker;

public class MuitLanguageFragment extends Fragment implements View.OnClickListener {

    /**
     * Code currently picked in the list; equals savedLanguage after onStart and differs from it
     * only after a row click.
     */
    private int selectedLanguage = 0;
    /**
     * Code read from ActivityTracker at the last onStart, used as the baseline that
     * applyLanguageChange compares against.
     */
    private int savedLanguage = 0;

    /**
     * Parent whose MenuItemView children markSelectedItem scans, so a language row must be a
     * direct child to get or lose the check icon.
     */
    private LinearLayout languageContainer;
    private MenuItemView englishItem;
    private MenuItemView simplifiedItem;
    private MenuItemView traditionalItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutRes = inflater.inflate(R.layout.fragment_muit_language, container, false);
        languageContainer = layoutRes.findViewById(R.id.ll_root_mult_language);
        englishItem = layoutRes.findViewById(R.id.miv_menu_item_english);
        simplifiedItem = layoutRes.findViewById(R.id.miv_menu_item_hans);
        traditionalItem = layoutRes.findViewById(R.id.miv_menu_item_hanz);
        ImageView closeButton = layoutRes.findViewById(R.id.iv_muit_language_back);
        traditionalItem = layoutRes.findViewById(R.id.miv_menu_item_hanz);
        closeButton.setOnClickListener(this);
        englishItem.setOnClickListener(this);
        simplifiedItem.setOnClickListener(this);
        traditionalItem.setOnClickListener(this);
        return layoutRes;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen drops any pick that was not applied
        // and re-reads the stored code.
        syncSelectionWithSettings();
    }

    // Language codes: 1 = English, 2 = simplified Chinese, 3 = traditional Chinese
    private void syncSelectionWithSettings() {
        savedLanguage = ActivityTracker.getInstance().getLanguage();
        selectedLanguage = savedLanguage;
        // Any code other than 3 or 1, such as the default 0, marks the simplified Chinese row.
        if (savedLanguage == 3) {
            markSelectedItem(traditionalItem);
        } else if (savedLanguage == 1) {
            markSelectedItem(englishItem);
        } else {
            markSelectedItem(simplifiedItem);
        }
    }

    /**
     * Matches rows by view id, not by reference: the row whose id equals selectedView's gets the
     * confirm icon and every other MenuItemView child has its icon cleared. Children that are not
     * MenuItemView are skipped.
     */
    private void markSelectedItem(MenuItemView selectedView) {
        int langCount = languageContainer.getChildCount();
        for (int i = 0; i < langCount; i++) {
            View langView = languageContainer.getChildAt(i);
            if (!(langView instanceof MenuItemView)) {
                continue;
            }
            if (langView.getId() == selectedView.getId()) {
                ((MenuItemView) langView).setContentDrawableRight(R.mipmap.ic_confirm);
            } else {
                ((MenuItemView) langView).setContentDrawableRight(null);
            }
        }
    }

    /**
     * Returns true after storing the picked code when it differs from the saved one, and false
     * when nothing changed. Example: saved 2, picked 1, so code 1 is stored, HomeActivity gets
     * "recreate" and the result is true. savedLanguage is not updated here and is only re-read on
     * the next onStart.
     */
    public boolean applyLanguageChange() {
        if (savedLanguage != selectedLanguage) {
            ActivityTracker.getInstance().setLanguage(selectedLanguage);

            // The recreate request is sent only when the host is a HomeActivity; otherwise the
            // code is still stored and true is returned.
            if (getActivity() != null && getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).navigateTo("recreate");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Language rows set the codes 1, 2 and 3 that syncSelectionWithSettings maps back to rows,
        // so the two places must stay in step.
        switch (v.getId()) {
            case R.id.iv_muit_language_back:
                requireActivity().onBackPressed();
                break;
            case R.id.miv_menu_item_english:
                selectedLanguage = 1;
                markSelectedItem(englishItem);
                break;
            case R.id.miv_menu_item_hanz:
                selectedLanguage = 3;
                markSelectedItem(traditionalItem);
                break;
            case R.id.miv_menu_item_hans:
                selectedLanguage = 2;
                markSelectedItem(simplifiedItem);
                break;
        }
    }
}

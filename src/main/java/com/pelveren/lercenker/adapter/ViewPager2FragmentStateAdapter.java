/*
 * Supplies a fixed list of file manager fragments as the pages of a ViewPager2, in list order. It
 * can be hosted by an activity or by a parent fragment. The page count follows the list size.
 */
package com.pelveren.lercenker.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelveren.lercenker.main.view.FileManagerFragment;

import java.util.List;

/** Intro：APP文件管理FragmentStateAdapter管理器 */
public class ViewPager2FragmentStateAdapter extends FragmentStateAdapter {
    private List<FileManagerFragment> fragments;

    public ViewPager2FragmentStateAdapter(
            @NonNull FragmentActivity fragmentActivity, List<FileManagerFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public ViewPager2FragmentStateAdapter(
            @NonNull Fragment fragment, List<FileManagerFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already held in the list rather than building a new one, so each
        // page always maps to the same fragment object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

}

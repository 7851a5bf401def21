/*
 * Feeds a tabbed pager from a list of MenuItem entries, one page per entry. Each entry's getName
 * gives the tab title, and its getId becomes the integer argument of that tab's fragment. Position
 * 0 gets a HomeFragment and every other position gets a NewsFragment.
 */
package com.telmedex.telmedex.pageadapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telmedex.telmedex.fragments.HomeFragment;
import com.telmedex.telmedex.fragments.NewsFragment;
import com.telmedex.telmedex.models.MenuItem;

import java.util.ArrayList;

public class HomePageTabsAdapter extends FragmentPagerAdapter {
    private ArrayList<MenuItem> tabTitles = new ArrayList<>();
    private Context mContext = null;
    public  HomePageTabsAdapter(FragmentManager fm, Context context, ArrayList<MenuItem> tabArrays) {
        super(fm);
        this.mContext = context;
        // Copies the entries into the adapter's own list, so later additions or removals in
        // tabArrays do not change the page count; a null tabArrays throws here.
        tabTitles.clear();
        tabTitles.addAll(tabArrays);
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with three entries, position 0 yields a HomeFragment and positions 1 and 2
        // yield NewsFragments, each carrying its entry's id under the key identifier.
        if(position == 0) {
            Fragment fragment = new HomeFragment();
            Bundle args = new Bundle();
            args.putInt("identifier", tabTitles.get(position).getId());
            fragment.setArguments(args);
            return fragment;
        } else {
            Fragment fragment = new NewsFragment();
            Bundle args = new Bundle();
            args.putInt("identifier", tabTitles.get(position).getId());
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        // Pages are counted from the copied entries, so positions passed to getItem and
        // getPageTitle must lie between 0 and count minus 1.
        return  tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return  tabTitles.get(position).getName();
    }
}

/*
 * Pager adapter over two parallel lists, one fragment and one title per page. addFragment fills
 * both lists together, so they stay the same length and index i in each belongs to page i.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Adapter_Pager extends FragmentPagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public Adapter_Pager(FragmentManager fm) {
        // Tells each page whether it is shown through setUserVisibleHint, as the pages expect.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentPagerAdapter calls this only when that page's
        // fragment is not already in the fragment manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

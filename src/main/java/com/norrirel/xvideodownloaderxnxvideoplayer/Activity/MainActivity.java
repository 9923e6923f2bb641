/*
 * Main screen: a toolbar with an options menu above six swipeable tabs, each tab a fragment paired
 * with its title in Adapter_Pager. onCreate fills the adapter completely before handing it to the
 * pager, and the TabLayout then takes its tab labels from the adapter's page titles. The menu
 * opens Act_Private or FavouriteActivity, and any other item goes to the superclass.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Pager;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_TimeLine;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_VideoFolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_WCreation;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_WPhoto;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.video_download;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

public class MainActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Adapter_Pager adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The pages are owned by this activity's fragment manager, so they live and are restored
        // with this activity.
        adapter = new Adapter_Pager(getSupportFragmentManager());
        // Tab order follows the order of these calls, so position 0, the timeline, is the page
        // shown first.
        adapter.addFragment(new Frag_TimeLine(), getString(R.string.timeline));
        adapter.addFragment(new Frag_VideoFolder(), getString(R.string.videos));
        adapter.addFragment(new Frag_Album(), getString(R.string.photos));
        adapter.addFragment(new video_download(), getString(R.string.download));
        adapter.addFragment(new Frag_WPhoto(), getString(R.string.status));
        adapter.addFragment(new Frag_WCreation(), getString(R.string.saved));
        // Keeps up to two pages on each side of the current one alive. With six tabs, pages
        // further away lose their views and rebuild them when the user comes back.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's page titles and keeps the selected tab and the
        // visible page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true so the superclass does not also act on it.
        if (item.getItemId() == R.id.action_private) {
            startActivity(new Intent(this, Act_Private.class));
            return true;
        }
        if (item.getItemId() == R.id.action_favourite) {
            startActivity(new Intent(this, FavouriteActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows two tabs, Status and Saved, each backed by a fragment in a ViewPager, plus a back button
 * that acts like the system back. onCreate binds the views, runs AppUtils.setupActivity and then
 * builds the tabs. The adapter keeps fragments and titles in the order they are added, and the tab
 * layout takes its tabs and labels from that adapter.
 */
package com.valriria.videostatus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valriria.videostatus.R;
import com.valriria.videostatus.fragment.SavedFragment;
import com.valriria.videostatus.fragment.StatusFragment;
import com.valriria.videostatus.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WhatsappActivity extends AppCompatActivity{

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.imBack);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void setupTabs() {
        // setupViewPager must run first, because setupWithViewPager creates the tabs from the
        // adapter and getTabAt(0) and getTabAt(1) return null without them.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_sd_status);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_sd_saved);
        backButton.setOnClickListener(v -> onBackButtonClick(v));
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(new StatusFragment(), "Status");
        adapter.addFragment(new SavedFragment(), "Saved");
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
        // created.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        bindViews();
        AppUtils.setupActivity(this);
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Fragments and titles are parallel lists, so index i in one matches index i in the other;
     * every page is added before the adapter is set on the pager.
     */
    static class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager manager, int behavior) {
            super(manager, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}

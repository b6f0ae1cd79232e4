/*
 * Shows two swipeable tabs, a chart page and a Panchanga page, in a ViewPager whose tab strip is a
 * linked TabLayout. onCreate sets the layout and toolbar, fills a FragmentTabAdapter with the two
 * fragments in display order, and attaches it to the pager before linking the TabLayout.
 */
package com.gartalia.jyotisha.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapters.FragmentTabAdapter;

import ui.ChartFragment;
import ui.PanchangaFragment;

import app.util.NPFog;

import app.astro.util.AstroHelpers;

public class WidgetActivity extends AppCompatActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2132766210));
        AstroHelpers.setupToolbar(this, true);

        ViewPager viewPager = findViewById(NPFog.d(2132438160));

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(new ChartFragment(), "Chart");
        tabAdapter.addFragment(new PanchangaFragment(), "Panchanga");
        viewPager.setAdapter(tabAdapter);

        TabLayout tabLayout = findViewById(NPFog.d(2132438427));
        // Linking after setAdapter lets the TabLayout build its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }
}

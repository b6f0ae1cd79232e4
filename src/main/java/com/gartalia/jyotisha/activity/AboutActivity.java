package com.gartalia.jyotisha.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalia.jyotisha.R;

import java.util.ArrayList;

import app.adapters.DetailListAdapter;
import app.astro.util.AstroHelpers;
import app.astro.util.ChartRecord;
import app.astro.util.InsetsHelper;

/**
 * Lists the app's name, version and web page in DetailListAdapter's about rows (view type 3). The
 * web page row carries "https", so a tap on it opens the site.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AstroHelpers.setupToolbar(this, true);
        new InsetsHelper().hideStatusBar(getWindow());

        ArrayList<ChartRecord> rows = new ArrayList<>();
        rows.add(new ChartRecord("App", getString(R.string.app_name)));
        rows.add(new ChartRecord("Version", "10.0 (17-Nov-2025)"));
        rows.add(new ChartRecord("Web page", "https://app-site.example/home", null, "https"));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DetailListAdapter(rows, 3));
    }
}

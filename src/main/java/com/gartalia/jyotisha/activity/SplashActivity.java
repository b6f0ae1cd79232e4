/*
 * Applies the stored theme mode at startup. During the first five launches it shows a splash
 * layout for 1.5 seconds before opening JyotishAppActivity. After that it opens JyotishAppActivity
 * at once, passing the same "Animate" extra.
 */
package com.gartalia.jyotisha.activity;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.listeners.NightModeHelper;
import app.listeners.SplashRunnable;
import app.util.NPFog;
import app.astro.util.PrefsStore;

/**
 * Splash Screen
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    private Handler splashHandler;
    private SplashRunnable splashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 30 and below the mode is set through AppCompatDelegate, and on newer versions
        // through UiModeManager. A theme index of 0 selects light mode, and any other index
        // selects dark mode.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            int theme = PrefsStore.getPrefInt(this, "dThemesOption");
            if (theme == 0) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } else {
            UiModeManager uiModeManager = (UiModeManager) this.getSystemService(Context.UI_MODE_SERVICE);
            int theme = PrefsStore.getPrefInt(this, "dThemesOption");
            if (theme == 0) {
                NightModeHelper.setNightMode(uiModeManager, UiModeManager.MODE_NIGHT_NO);
            } else {
                NightModeHelper.setNightMode(uiModeManager, UiModeManager.MODE_NIGHT_YES);
            }
        }
        int sp = PrefsStore.getPrefInt(this, "SPLASH_DISPLAYED");
        // Counts splash displays. For example, on the fifth launch sp is 4 and is stored as 5, so
        // every later launch takes the direct path.
        if (sp < 5) {
            PrefsStore.putPrefInt(this, "SPLASH_DISPLAYED", ++sp);
            setContentView(NPFog.d(2132766208));
            splashRunnable = new SplashRunnable(this);
            splashHandler = new Handler();
            splashHandler.postDelayed(splashRunnable, 1500);
        } else {
            Intent intent = new Intent(this, JyotishAppActivity.class);
            intent.putExtra("Animate", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnable so a destroyed splash cannot start the main activity later.
        if (splashHandler != null && splashRunnable != null) {
            splashHandler.removeCallbacks(splashRunnable);
        }
        super.onDestroy();
    }

    /**
     * Finishing the splash screen after starting JyotishAppActivity keeps it out of the back
     * stack.
     */
    public static void launchMainActivity(SplashActivity act) {
        Intent intent = new Intent(act, JyotishAppActivity.class);
        intent.putExtra("Animate", true);
        act.startActivity(intent);
        act.finish();
    }
}

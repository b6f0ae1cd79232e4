/*
 * Home screen: builds the menu grid, plays a zoom animation on a tapped item and, when the
 * animation ends, opens the screen chosen by that item's tag. onCreate also runs startup work: an
 * early exit when asked, a preference default, a background load when the place table is unloaded,
 * and a subscription check. Two counters kept in preferences decide when the nodes-option dialog
 * and the theme snackbar appear. The chartsLoaded flag ties onCreate, onStart and onResume
 * together so the menu is built once per creation and rebuilt whenever the screen returns after
 * being stopped.
 */
package com.gartalia.jyotisha.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.activity;
import com.google.android.material.snackbar.Snackbar;
import com.gartalia.jyotisha.R;

import app.chart2.PlaceTable;
import app.listeners.JyotishAppFirstClick;
import app.listeners.JyotishAppFourthClick;
import app.listeners.JyotishAppRadioDialogClick;
import app.listeners.JyotishAppRunnable;
import app.listeners.JyotishAppSecondClick;
import app.listeners.JyotishAppThirdClick;
import app.util.NPFog;
import lanvomex.SubscriptionChecker;
import app.astro.util.AstroHelpers;
import app.astro.util.HomeMenuBuilder;
import app.astro.util.InsetsHelper;
import app.astro.util.PrefsStore;

public class JyotishAppActivity extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Tag of the last tapped menu view, read by openSelectedScreen once the zoom ends.
     */
    private int selectedIndex = 0;

    /**
     * Both density values are passed to HomeMenuBuilder for sizing the header and menu.
     */
    private float density;
    private float scaledDensity;
    /**
     * Shared by every menu view; onAnimationEnd compares against it, and loadCharts replaces it on
     * each rebuild.
     */
    private Animation zoomAnimation;

    /**
     * True once the menu has been built for the current start; onResume clears it.
     */
    private boolean chartsLoaded = false;
    private final String nodesMsgKey = "NodesMsgCount";

    // Entry points for the listener classes
    public static void onRateClick(JyotishAppActivity appActivity, View view) {
        appActivity.openMarketPage();
    }

    /**
     * Any failure while loading place names is swallowed.
     */
    public static void loadPlaceTable(JyotishAppActivity appActivity) {
        try {
            PlaceTable.loadPlaceNames(appActivity.getApplicationContext());
        } catch (Exception e) {
        }
    }

    public static void onMenuItemClick(JyotishAppActivity appActivity, View view) {
        // Blocking further clicks stops a second tap restarting the animation and overwriting
        // selectedIndex; loadCharts replaces these views when it rebuilds the menu.
        view.setClickable(false);
        // The tag must be an Integer, or the cast throws.
        appActivity.selectedIndex = (Integer) view.getTag();
        view.startAnimation(appActivity.zoomAnimation);
    }

    /**
     * Storing -1 in NodesMsgCount stops onCreate counting and showing the dialog again; the radio
     * button's checked state stores 1 or 0 in dNodesOption.
     */
    public static void onNodesOptionSave(JyotishAppActivity appActivity, RadioButton button, DialogInterface dialog, int which) {
        Context context = ((Dialog) dialog).getContext();
        PrefsStore.putPrefInt(context, "NodesMsgCount", -1);
        if (button.isChecked()) {
            PrefsStore.putPrefInt(context, "dNodesOption", 1);
            return;
        }
        PrefsStore.putPrefInt(context, "dNodesOption", 0);
    }

    public static void onShareClick(JyotishAppActivity appActivity, View view) {
        appActivity.shareApp();
    }

    public static void onMenuExtraClick(JyotishAppActivity appActivity, View view) {
        // Same steps as onMenuItemClick, applied to the other menu views.
        view.setClickable(false);
        appActivity.selectedIndex = (Integer) view.getTag();
        view.startAnimation(appActivity.zoomAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity.onCreate(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An intent carrying Exit_GartaLia closes the activity before any layout or preference
        // work.
        if (intent.getBooleanExtra("Exit_GartaLia", false)) {
            finish();
            return;
        }
        // An intent without the exit extra carries on to build the screen.
        setContentView(NPFog.d(2132766218));
        View root = findViewById(NPFog.d(2132438998));
        new InsetsHelper().setupInsets(root);

        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        chartsLoaded = false;
        // chartsLoaded becomes true inside this call, so the onStart that follows skips a second
        // build.
        loadCharts(getIntent().getBooleanExtra("Animate", false));

        int upagSaved = PrefsStore.getPrefInt(this, "dUpagrahaSaved");
        // While dUpagrahaSaved reads 0, dMaandiOption is set to 1 on every creation.
        if (upagSaved == 0) {
            PrefsStore.putPrefInt(this, "dMaandiOption", 1);
        }
        if (PlaceTable.isUnloaded()) {
            // Place names load on a background thread so startup does not wait for them.
            PrefsStore.putPrefString(this, "dHashing", "JyotishApp");
            new Thread(new JyotishAppRunnable(this)).start();
        }

        try {
            // Any failure in the subscription check is swallowed so startup continues.
            SubscriptionChecker c = new SubscriptionChecker(this, AstroHelpers.loadChartSettings(this));
            c.checkSubscription();
        } catch (Exception e) {
        }

        int msgCount = PrefsStore.getPrefInt(this, "NodesMsgCount");
        // -1 marks the dialog as answered. Otherwise the count rises on each creation and the
        // dialog shows once it reaches 5: a stored 4 becomes 5 and shows it, and later launches
        // keep showing it until Save stores -1.
        if (msgCount != -1) {
            msgCount = msgCount + 1;
            PrefsStore.putPrefInt(this, "NodesMsgCount", msgCount);
            if (msgCount >= 5) {
                showNodesOptionDialog();
            }
        }
        View morningView = findViewById(NPFog.d(2132438997));
        showThemeSnackbar(morningView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // True right after onCreate, so this rebuild happens only when the screen restarts after
        // onResume has cleared the flag.
        if (!chartsLoaded) {
            loadCharts(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the next onStart, after the screen has been stopped, rebuilds the menu with
        // animation off.
        chartsLoaded = false;
    }

    /**
     * Clears and refills the header container and menu table for the dChartType preference,
     * creates a fresh zoom animation and wires the clicks. Any exception ends in a toast instead
     * of a crash.
     */
    private void loadCharts(boolean animate) {
        try {
            // Set first, so even a failed build counts as loaded until the next onResume.
            chartsLoaded = true;

            int type = PrefsStore.getPrefInt(this, "dChartType");
            FrameLayout menuContainer = findViewById(NPFog.d(2132438898));
            TableLayout menuTable = findViewById(NPFog.d(2132438424));

            menuContainer.removeAllViews();
            menuTable.removeAllViews();

            menuContainer.addView(HomeMenuBuilder.createHeader(this, density, scaledDensity));
            View[] views = HomeMenuBuilder.buildMenu(this, density, scaledDensity, menuTable, type, animate);

            zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            zoomAnimation.setAnimationListener(this);

            // All views except the last three get the menu-item listener, and the last three are
            // wired by fixed index. This lines up only when the array holds 15 views: with 15,
            // indices 0 to 11 take JyotishAppFirstClick and 12, 13 and 14 take the other three
            // listeners.
            for (int i = 0; i < (views.length - 3); i++) {
                views[i].setOnClickListener(new JyotishAppFirstClick(this));
            }
            views[12].setOnClickListener(new JyotishAppSecondClick(this));
            views[13].setOnClickListener(new JyotishAppThirdClick(this));
            views[14].setOnClickListener(new JyotishAppFourthClick(this));
        } catch (Exception e) {
            Resources resources = getResources();
            String msg = resources.getString(NPFog.d(2130800378));
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    private void openSelectedScreen() {
        try {
            // Indices 0 to 12 each open one screen; any other tag does nothing.
            switch (selectedIndex) {
                case 0:
                    Intent intent3 = new Intent(this, HoroscopeActivity.class);
                    startActivity(intent3);
                    break;
                case 1:
                    Intent intent4 = new Intent(this, PanchangaActivity.class);
                    startActivity(intent4);
                    break;
                case 2:
                    Intent intent5 = new Intent(this, GocharaActivity.class);
                    startActivity(intent5);
                    break;
                case 3:
                    Intent intent6 = new Intent(this, HoroscopeMatchingActivity.class);
                    startActivity(intent6);
                    break;
                case 4:
                    Intent intent7 = new Intent(this, PanchangaMonthActivity.class);
                    startActivity(intent7);
                    break;
                case 5:
                    Intent intent8 = new Intent(this, EphemerisActivity.class);
                    startActivity(intent8);
                    break;
                case 6:
                    Intent intent9 = new Intent(this, NotificationsActivity.class);
                    startActivity(intent9);
                    break;
                case 7:
                    Intent intent10 = new Intent(this, AyanamsaActivity.class);
                    startActivity(intent10);
                    break;
                case 8:
                    Intent intent11 = new Intent(this, WidgetActivity.class);
                    startActivity(intent11);
                    break;
                case 9:
                    Intent intent13 = new Intent(this, SettingsNewActivity.class);
                    startActivity(intent13);
                    break;
                case 10:
                    Intent intent12 = new Intent(this, AddPlacesActivity.class);
                    startActivity(intent12);
                    break;
                case 11:
                    Intent intent14 = new Intent(this, AboutActivity.class);
                    startActivity(intent14);
                    break;
                case 12:
                    Intent intent15 = new Intent(this, SubscribePreActivity.class);
                    startActivity(intent15);
                    break;
            }
        } catch (Exception e) {
            // A failure to start the chosen screen shows the same toast as a failed menu build.
            Resources resources = getResources();
            String msg = resources.getString(NPFog.d(2130800378));
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // Only the shared zoom animation opens a screen; other animations are ignored.
        if (anim == zoomAnimation) {
            openSelectedScreen();
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    private void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        try {
            // With no app to handle the market URI, ActivityNotFoundException is ignored and
            // nothing happens.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void shareApp() {
        // The store page address built from the package name is shared as plain text through a
        // chooser.
        new ShareCompat.IntentBuilder(this)
                .setType("text/plain")
                .setChooserTitle("Share JyotishApp")
                .setSubject("Try this App, JyotishApp - Astrology Jyotish ")
                .setText("http://play.google.com/store/apps/details?id=" + getPackageName())
                .startChooser();
    }

    private void showNodesOptionDialog() {
        View view = LayoutInflater.from(this).inflate(NPFog.d(2132766439), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog3);
        builder.setView(view);
        builder.setTitle(R.string.nodes_option);
        // Not cancelable, so the dialog closes only through the Save button.
        builder.setCancelable(false);
        RadioButton radioButton = view.findViewById(NPFog.d(2132438315));
        builder.setPositiveButton(R.string.button_save,
                new JyotishAppRadioDialogClick(this, radioButton));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showThemeSnackbar(View view) {
        // 0 becomes 1 with no snackbar, 1 becomes 2 and shows it, and any other value does
        // nothing, so the snackbar appears only on the second creation that reaches here and stays
        // until dismissed.
        int p = PrefsStore.getPrefInt(this, "ThemeMsgHome");
        if (p == 0) {
            PrefsStore.putPrefInt(this, "ThemeMsgHome", 1);
        } else if (p == 1) {
            PrefsStore.putPrefInt(this, "ThemeMsgHome", 2);
            Snackbar snackbar = Snackbar.make(view, R.string.themes_msg2, Snackbar.LENGTH_INDEFINITE);
            snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.HorizontalLineColor));
            snackbar.setTextColor(ContextCompat.getColor(this, R.color.ColorWhite));
            snackbar.show();
        }
    }

}

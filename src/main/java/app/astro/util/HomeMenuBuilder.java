/*
 * Builds the home screen in code: a header TextView and a grid of fifteen CardView menu tiles in
 * five TableRows of three. buildMenu first stores the accent and white colors in static fields,
 * which createMenuCard reads for every tile. It then creates each row with createRow, fills the
 * row with three cards and appends it to the given TableLayout. The returned array keeps the cards
 * in on-screen order, index 0 at top-left through 14 at bottom-right. After all rows are added,
 * buildMenu calls two AstroHelpers package checks.
 */
package app.astro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gartalia.jyotisha.R;

import app.util.NPFog;

public abstract class HomeMenuBuilder {
    /**
     * Set at the start of buildMenu and read by createMenuCard for every card, so they must be
     * assigned before any card is built.
     */
    private static int accentColor;
    private static int whiteColor;

    /**
     * margin acts as a pixel scale: the header height is 180 * margin, the side padding 30 *
     * margin and the top padding 20 * margin. With margin 3.0 that gives 540, 90 and 60 pixels.
     */
    public static TextView createHeader(Context context, float margin, float fontSize) {
        Resources res = context.getResources();
        TextView header = new TextView(context);
        int headerHeight = (int) (180.0f * margin);
        ViewGroup.LayoutParams headerLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.home_background);
        int headerColor = ContextCompat.getColor(context, R.color.ColorWhite);
        header.setLayoutParams(headerLayout);
        header.setBackground(background);
        int hPad = (int) (30.0f * margin);
        int topPad = (int) (20.0f * margin);
        header.setPadding(hPad, topPad, hPad, 0);
        header.setText(res.getString(NPFog.d(2130800159)));
        header.setTextColor(headerColor);
        // getDimension returns pixels and setTextSize(float) takes sp, so the dimension is divided
        // by fontSize first; a 42 px dimension with fontSize 3.0 gives 14 sp.
        header.setTextSize(res.getDimension(R.dimen.home_head_text_size) / fontSize);
        header.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        return header;
    }

    public static View[] buildMenu(Context context, float margin, float fontSize, TableLayout panchanga, int poster, boolean isOnline) {
        // Fifteen slots, one for each card in five rows of three.
        View[] menuItems = new View[15];
        accentColor = ContextCompat.getColor(context, R.color.ColorBlueHome);
        whiteColor = ContextCompat.getColor(context, R.color.ColorWhite);
        // One Animation instance is loaded from the zoom_out resource and started on every card.
        Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        ViewGroup rowPrimary = createRow(context);
        // poster 1 picks the horo2 icon for the first card; any other value picks horo1.
        if (poster == 1) {
            menuItems[0] = createMenuCard(context, margin, fontSize, R.string.horoscope, R.drawable.horo2, R.id.uniqueid1);
            // For the first twelve cards, tags 0 to 11 match the array index.
            menuItems[0].setTag(0);
        } else {
            menuItems[0] = createMenuCard(context, margin, fontSize, R.string.horoscope, R.drawable.horo1, R.id.uniqueid1);
            menuItems[0].setTag(0);
        }
        menuItems[1] = createMenuCard(context, margin, fontSize, R.string.panchanga_hora, R.drawable.panchanga, R.id.uniqueid2);
        menuItems[1].setTag(1);
        menuItems[2] = createMenuCard(context, margin, fontSize, R.string.gochara, R.drawable.gochara, R.id.uniqueid3);
        menuItems[2].setTag(2);
        // Cards are added left to right, so array order matches the order on screen within the
        // row.
        rowPrimary.addView(menuItems[0]);//view hierarchy
        rowPrimary.addView(menuItems[1]);//view hierarchy
        rowPrimary.addView(menuItems[2]);//view hierarchy
        // Each row is appended below the rows already in the table, so rows appear in the order
        // they are built.
        panchanga.addView(rowPrimary);//view hierarchy
        // Cards animate only when isOnline is true; otherwise they appear without animation.
        if (isOnline) {
            menuItems[0].startAnimation(zoomIn);//anim
            menuItems[1].startAnimation(zoomIn);//anim
            menuItems[2].startAnimation(zoomIn);//anim
        }
        ViewGroup rowMatch = createRow(context);
        menuItems[3] = createMenuCard(context, margin, fontSize, R.string.matching_title, R.drawable.match, R.id.uniqueid4);
        menuItems[3].setTag(3);
        menuItems[4] = createMenuCard(context, margin, fontSize, R.string.panchanga_month, R.drawable.month, R.id.uniqueid5);
        menuItems[4].setTag(4);
        menuItems[5] = createMenuCard(context, margin, fontSize, R.string.ephemeris, R.drawable.report, R.id.uniqueid6);
        menuItems[5].setTag(5);
        rowMatch.addView(menuItems[3]);//view hierarchy
        rowMatch.addView(menuItems[4]);//view hierarchy
        rowMatch.addView(menuItems[5]);//view hierarchy
        panchanga.addView(rowMatch);//view hierarchy
        if (isOnline) {
            menuItems[3].startAnimation(zoomIn);//anim
            menuItems[4].startAnimation(zoomIn);//anim
            menuItems[5].startAnimation(zoomIn);//anim
        }
        ViewGroup rowRefresh = createRow(context);
        menuItems[6] = createMenuCard(context, margin, fontSize, R.string.notifications, R.drawable.gochara, R.id.uniqueid7);
        menuItems[6].setTag(6);
        menuItems[7] = createMenuCard(context, margin, fontSize, R.string.action_ayanamsa, R.drawable.calci, R.id.uniqueid8);
        menuItems[7].setTag(7);
        menuItems[8] = createMenuCard(context, margin, fontSize, R.string.chart_widget, R.drawable.widget, R.id.uniqueid9);
        menuItems[8].setTag(8);
        rowRefresh.addView(menuItems[6]);//view hierarchy
        rowRefresh.addView(menuItems[7]);//view hierarchy
        rowRefresh.addView(menuItems[8]);//view hierarchy
        panchanga.addView(rowRefresh);//view hierarchy
        if (isOnline) {
            menuItems[6].startAnimation(zoomIn);//anim
            menuItems[7].startAnimation(zoomIn);//anim
            menuItems[8].startAnimation(zoomIn);//anim
        }
        ViewGroup rowSettings = createRow(context);
        menuItems[9] = createMenuCard(context, margin, fontSize, R.string.action_settings, R.drawable.settings, R.id.uniqueid10);
        menuItems[9].setTag(9);
        menuItems[10] = createMenuCard(context, margin, fontSize, R.string.action_addplace, R.drawable.place, R.id.uniqueid11);
        menuItems[10].setTag(10);
        menuItems[11] = createMenuCard(context, margin, fontSize, R.string.button_about, R.drawable.about, R.id.uniqueid12);
        menuItems[11].setTag(11);
        rowSettings.addView(menuItems[9]);//view hierarchy
        rowSettings.addView(menuItems[10]);//view hierarchy
        rowSettings.addView(menuItems[11]);//view hierarchy
        panchanga.addView(rowSettings);//view hierarchy
        if (isOnline) {
            menuItems[9].startAnimation(zoomIn);//anim
            menuItems[10].startAnimation(zoomIn);//anim
            menuItems[11].startAnimation(zoomIn);//anim
        }
        ViewGroup rowDonate = createRow(context);
        // The rate and share cards get no tag, so getTag returns null for them, and the last card
        // gets tag 12 rather than its index 14.
        menuItems[12] = createMenuCard(context, margin, fontSize, R.string.rate_app, R.drawable.rate, R.id.uniqueid13);
        menuItems[13] = createMenuCard(context, margin, fontSize, R.string.share_app, R.drawable.share, R.id.uniqueid14);
        menuItems[14] = createMenuCard(context, margin, fontSize, R.string.title_activity_subscribe, R.drawable.donate, R.id.uniqueid15);
        menuItems[14].setTag(12);
        rowDonate.addView(menuItems[12]);//view hierarchy
        rowDonate.addView(menuItems[13]);//view hierarchy
        rowDonate.addView(menuItems[14]);//view hierarchy
        panchanga.addView(rowDonate);//view hierarchy
        if (isOnline) {
            menuItems[12].startAnimation(zoomIn);//anim
            menuItems[13].startAnimation(zoomIn);//anim
            menuItems[14].startAnimation(zoomIn);//anim
        }
        // Both checks run only after the full grid is attached to the table.
        AstroHelpers.checkPackageValidity(context);
        AstroHelpers.checkPackageChecksum(context);
        return menuItems;
    }

    private static CardView createMenuCard(Context context, float scale, float textScale, int titleRes, int iconRes, int iconId) {
        // All sizes scale linearly with scale. At 3.0 the margin is 15, the padding 6, the card
        // height 450, the corner radius 60 and the icon height 240 pixels.
        int margin = (int) (scale * 5.0f);
        int padding = (int) (scale * 2.0f);
        Resources resources = context.getResources();
        CardView cardView = new CardView(context);
        // Width 0 with weight 1 makes the three cards in a row share its width equally.
        ViewGroup.MarginLayoutParams layoutParams = new TableRow.LayoutParams(0, (int) (150.0f * scale), 1.0f);
        layoutParams.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(layoutParams);
        cardView.setClickable(true);
        cardView.setCardElevation(4.0f * scale);
        float radius = 20.0f * scale;
        cardView.setRadius(radius);
        // With corner-overlap prevention and compat padding both off, CardView adds no inset of
        // its own, so spacing comes only from the margins and padding set here.
        cardView.setPreventCornerOverlap(false);
        cardView.setUseCompatPadding(false);
        cardView.setCardBackgroundColor(whiteColor);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The inner layout fills the card.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams2);
        relativeLayout.setPadding(padding, padding, padding, padding);
        relativeLayout.setGravity(15);
        ImageView imageView = new ImageView(context);
        // iconId becomes the view id so that the title's BELOW rule can refer to it; the caller
        // supplies a different id for each card.
        imageView.setId(iconId);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (80.0f * scale));
        // The icon sits top-centred.
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageView.setLayoutParams(layoutParams3);
        int iconPadding = (int) (scale * 10.0f);
        // The corner radius doubles as the icon's top padding, keeping the icon clear of the
        // rounded corner; the bottom padding equals the card margin.
        imageView.setPadding(iconPadding, (int) radius, iconPadding, margin);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(iconRes);
        relativeLayout.addView(imageView);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title sits under the icon with that id.
        layoutParams4.addRule(RelativeLayout.BELOW, iconId);
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams4.setMargins(margin, iconPadding, margin, margin);
        textView.setLayoutParams(layoutParams4);
        textView.setTextColor(accentColor);
        // The same pixel-to-sp conversion as the header, using the small text size.
        textView.setTextSize(context.getResources().getDimension(R.dimen.text_size_small) / textScale);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        // The title wraps onto at most two lines and does not scroll.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setHorizontallyScrolling(false);
        textView.setSingleLine(false);
        textView.setMaxLines(2);
        textView.setText(resources.getString(titleRes));
        relativeLayout.addView(textView);
        cardView.addView(relativeLayout);
        return cardView;
    }

    private static TableRow createRow(Context context) {
        // Each call makes a fresh row; buildMenu calls this five times, once per row of three
        // cards.
        TableRow row = new TableRow(context);
        TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowLayout);
        row.setGravity(15);
        return row;
    }
}

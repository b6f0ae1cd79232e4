/*
 * Shows a one-tip help bubble next to a view and records when the user taps it. The content view
 * is inflated once in the constructor and reused by every showPopup call. Each call dismisses any
 * bubble already showing, sets the tip text and attaches a PopupClickListener. A tap calls
 * onTipClicked, which closes the popup and stores 1 under the caller's key through PrefsStore.
 * Offsets start at a quarter of the screen width across and 25 dp down, and setOffsets replaces
 * them.
 */
package app.astro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.NPFog;

public class HelpPopup {
    private PopupWindow popupWindow;
    private View content;
    private int offsetX;
    private int offsetY;
    /**
     * Metrics come from the system resources, not from the context passed to the constructor.
     */
    private DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    private boolean absolute = false;

    public HelpPopup(Context context) {
        this.popupWindow = new PopupWindow(context);
        View inflatedView = LayoutInflater.from(context).inflate(NPFog.d(2132766431), null);
        this.content = inflatedView;
        this.offsetX = this.metrics.widthPixels / 4;
        // 25 dp in pixels, rounded by adding 0.5 before truncating: at density 2.75 this is 68.75
        // + 0.5, giving 69.
        this.offsetY = (int) ((this.metrics.density * 25.0f) + 0.5f);
    }

    public void dismissPopup() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public void sizeIcon() {
        ImageView imageView = this.content.findViewById(NPFog.d(2132438487));
        float f = this.metrics.density;
        // A 25 dp square, truncated rather than rounded: density 2.75 gives 68 pixels per side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (25.0f * f), (int) (f * 25.0f));
        layoutParams.gravity = Gravity.START;
        imageView.setLayoutParams(layoutParams);
    }

    // When set, the popup is shown at the given absolute position instead of below the anchor
    public void setOffsets(boolean set, int x, int y) {
        absolute = set;
        // Arguments are in dp and are rounded the same way: x = 10 at density 3.0 gives 30 pixels.
        offsetX = (int) ((x * this.metrics.density) + 0.5f);
        offsetY = (int) ((y * this.metrics.density) + 0.5f);
    }

    public void showPopup(View anchor, int helpText, String key) {
        try {
            dismissPopup();
            // -2 is WRAP_CONTENT, so the popup sizes itself to its content in both directions.
            this.popupWindow.setHeight(-2);
            this.popupWindow.setWidth(-2);
            this.popupWindow.setOutsideTouchable(false);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textView = this.content.findViewById(NPFog.d(2132437544));
            textView.setText(helpText);
            textView.setOnClickListener(new PopupClickListener(HelpPopup.this, key));
            this.popupWindow.setContentView(this.content);
            if (absolute) {
                // Gravity 0 places the popup at offsetX, offsetY within the anchor's window, not
                // relative to the anchor itself.
                this.popupWindow.showAtLocation(anchor, 0, this.offsetX, this.offsetY);
            } else {
                this.popupWindow.showAsDropDown(anchor, this.offsetX, this.offsetY);
            }
        } catch (Exception exception) {
            // A failure while setting up or showing leaves the popup dismissed.
            dismissPopup();
        }
    }

    /**
     * Writes 1 under the given key in the general preferences file after closing the popup.
     */
    public static void onTipClicked(HelpPopup popup, String key, View view) {
        popup.dismissPopup();
        PrefsStore.putPrefInt(view.getContext(), key, 1);
    }
}

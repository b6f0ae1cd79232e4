/*
 * Result callback that passes each ActivityResult and the stored HoroscopeActivity to the static
 * saveWallpaperResult. A cancelled launch still reaches that method, since nothing is checked
 * here.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopeWallpaperResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopeWallpaperResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) { HoroscopeActivity.saveWallpaperResult(activity, result); }
}

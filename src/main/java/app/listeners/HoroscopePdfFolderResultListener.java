/*
 * Result callback that gives every ActivityResult, with the stored HoroscopeActivity, to
 * onPdfFolderResult. A cancelled launch still arrives there, since no result code is checked here.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class HoroscopePdfFolderResultListener implements ActivityResultCallback<ActivityResult> {
    public final HoroscopeActivity activity;
    public HoroscopePdfFolderResultListener(HoroscopeActivity activity) { this.activity = activity; }
    @Override
    public final void onActivityResult(ActivityResult result) { HoroscopeActivity.onPdfFolderResult(activity, result); }
}

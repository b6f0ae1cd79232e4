/*
 * Receives an activity result and passes it, with the captured AyanamsaActivity, to applyResult.
 * The result is cast to ActivityResult, so this callback must be registered with a contract that
 * produces one.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.gartalia.jyotisha.activity.AyanamsaActivity;

public final class AyanamsaResultListener implements ActivityResultCallback {
   public final AyanamsaActivity activity;

   public AyanamsaResultListener(AyanamsaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onActivityResult(Object result) {
      AyanamsaActivity.applyResult(activity, (ActivityResult) result);
   }
}

/*
 * Passes each activity result, cast to ActivityResult, to TransitFragment's static onPlaceResult
 * together with the fragment that owns this callback.
 */
package app.horoscope.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultForwarder implements ActivityResultCallback {

   public final  TransitFragment owner;


   public  ActivityResultForwarder(TransitFragment owner) {
      this.owner = owner;
   }


   @Override
   public final void onActivityResult(Object result) {
      TransitFragment.onPlaceResult(this.owner, (ActivityResult)result);
   }
}

/*
 * Key listener that reports each key to AshtakavargaFragment.markChartKeyPressed. That fragment
 * attaches it to its varga spinner, and the returned false lets keys through.
 */
package app.horoscope.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerForwarder implements View.OnKeyListener {

   public final AshtakavargaFragment owner;


   public  KeyListenerForwarder(AshtakavargaFragment owner) {
      this.owner = owner;
   }


   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      return AshtakavargaFragment.markChartKeyPressed(this.owner, view, keyCode, event);
   }
}

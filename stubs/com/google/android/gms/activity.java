// Stand-in, not the real thing: JyotishAppActivity imports com.google.android.gms.activity and calls
// activity.onCreate(this), a class that no served library holds. This plain stand-in does nothing.
package com.google.android.gms;

import android.app.Activity;

public class activity {
    public static void onCreate(Activity activity) {
    }
}

/*
 * Click listener that keeps a HoroscopeActivity and passes every clicked view straight to its
 * handleDateChange method, adding no logic.
 */
package app.horoscope.ui;

import android.view.View;

import com.gartalia.jyotisha.activity.HoroscopeActivity;

public final class DateChangeClickListener implements View.OnClickListener {public final HoroscopeActivity activity; public DateChangeClickListener(HoroscopeActivity activity){this.activity=activity;} @Override public final void onClick(View view){ activity.handleDateChange(view); } }

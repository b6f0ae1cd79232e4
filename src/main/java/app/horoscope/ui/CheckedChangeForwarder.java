package app.horoscope.ui;

import android.widget.RadioGroup;

// Forwards tab changes to AspectFragment
public final class CheckedChangeForwarder implements RadioGroup.OnCheckedChangeListener {    public final AspectFragment owner;    public CheckedChangeForwarder(AspectFragment owner) { this.owner = owner; }    @Override    public final void onCheckedChanged(RadioGroup group, int checkedId) {        AspectFragment.onTabChecked(this.owner, group, checkedId);    }}

package app.listeners;

import android.widget.RadioGroup;

import com.gartalia.jyotisha.activity.MatchingResultActivity;

public final class MatchingResultCheckedChange implements RadioGroup.OnCheckedChangeListener {
    public final MatchingResultActivity activity;

    public MatchingResultCheckedChange(MatchingResultActivity activity) {
        this.activity = activity;
    }

    /**
     * checkedId is -1 when the group's selection is cleared, so handleBoyGroupChange must accept the
     * no-selection case.
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        MatchingResultActivity.handleBoyGroupChange(this.activity, radioGroup, checkedId);
    }
}

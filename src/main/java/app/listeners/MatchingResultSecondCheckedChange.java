package app.listeners;

import android.widget.RadioGroup;

import com.gartalia.jyotisha.activity.MatchingResultActivity;

public final class MatchingResultSecondCheckedChange implements RadioGroup.OnCheckedChangeListener {
    public final MatchingResultActivity activity;

    public MatchingResultSecondCheckedChange(MatchingResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Also fires with checkedId -1 after the selection is cleared, so handleGirlGroupChange must handle
     * the case where nothing is selected.
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        MatchingResultActivity.handleGirlGroupChange(this.activity, radioGroup, checkedId);
    }
}

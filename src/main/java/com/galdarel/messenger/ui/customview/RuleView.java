package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

/**
 * One line of an input rule list (for example "at least 8 characters"), coloured by whether the
 * current input meets it.
 */
public class RuleView extends AppCompatTextView {

    public enum RuleState {
        NORMAL,
        VALID,
        INVALID
    }

    /**
     * The rule's text and the state to show it in.
     */
    public static class RuleData {
        public final String text;
        public final RuleState state;

        public RuleData(String text, RuleState state) {
            this.text = text;
            this.state = state;
        }
    }

    public RuleData ruleData;
    /** The rule's own text: the last one shown NORMAL or VALID (an INVALID text is a warning in its place). */
    public String ruleText;

    public RuleView(Context context) {
        super(context);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRuleData(RuleData data) {
        this.ruleData = data;
        if (data.state != RuleState.INVALID) ruleText = data.text;
        setText(data.text);
        int color;
        switch (data.state) {
            case VALID:
                color = R.color.valid_input_register;
                break;
            case INVALID:
                color = R.color.invalid_input_register;
                break;
            default:
                color = R.color.color_naming_rule;
                break;
        }
        setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Shows the rule's own text in the neutral colour again; a warning shown in its place goes.
     */
    public void reset() {
        if (ruleData != null) {
            setRuleData(new RuleData(ruleText, RuleState.NORMAL));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_naming_rule));
        }
    }
}

package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box row. A tap by the user reports the new state to the CallBack; setItemCheck changes
 * the state without reporting it.
 */
public class RowCheckBox extends AppCompatCheckBox {

    public interface CallBack {
        void onCheckChanged(boolean check);
    }

    public CallBack callBack;
    public boolean notifyChange = true;

    public RowCheckBox(Context context) {
        this(context, null);
    }

    public RowCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((button, isChecked) -> {
            if (notifyChange && callBack != null) {
                callBack.onCheckChanged(isChecked);
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setItemCheck(boolean check) {
        notifyChange = false;
        setChecked(check);
        notifyChange = true;
    }
}

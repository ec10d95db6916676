package app.ui.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.Consumer;

public class TouchHideListener implements View.OnTouchListener {

    public final Activity activity;
    public final Consumer<String> callback;

    public TouchHideListener(Activity activity, Consumer<String> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On every touch, hides the keyboard and calls the callback with an empty string.
        // Returning false lets the view still handle the event.
        DeviceUtils.hideKeyboard(activity);
        callback.accept("");
        return false;
    }
}

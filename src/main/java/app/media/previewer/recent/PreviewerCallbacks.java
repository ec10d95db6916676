/*
 * Animation listener for the previewer: onClose calls the activity's onBackPressed 100 ms later
 * through a Handler, and onTimeChanged writes the elapsed time, formatted by AppUtils, into the
 * given view, which must be a TextView.
 */
package app.media.previewer.recent;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.pin.widget.timer.AnimationCallbacks;
import app.ui.util.AppUtils;

import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

public class PreviewerCallbacks implements AnimationCallbacks.Listener {

    public final PreviewerActivity activity;

    public PreviewerCallbacks(PreviewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClose(View view) {
        new Handler().postDelayed(() -> activity.onBackPressed(), 100);
    }

    @Override
    public void onTimeChanged(View view, long time) {
        String fText = AppUtils.formatElapsed(time);

        ((TextView) view).setText(fText);
    }

}

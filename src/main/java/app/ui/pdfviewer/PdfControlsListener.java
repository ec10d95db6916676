/*
 * Countdown listener for a PdfViewerActivity. Each tick writes the time formatted by
 * AppUtils.formatElapsed into the ticking view, which must be a TextView or the cast throws. When
 * the countdown finishes, a back press is posted 100 ms later.
 */
package app.ui.pdfviewer;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import app.ui.util.AppUtils;
import app.pin.widget.view.timer.ViewCountdowns;

public class PdfControlsListener implements ViewCountdowns.Listener {
    public final PdfViewerActivity activity;

    public PdfControlsListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinish(View v) {
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one, such as the main thread.
        Handler t = new Handler();
        t.postDelayed(() -> activity.onBackPressed(), 100);
    }

    @Override
    public void onCountdownTick(View v, long time) {
        String formattedTime = AppUtils.formatElapsed(time);
        ((TextView) v).setText(formattedTime);
    }
}

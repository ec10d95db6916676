/*
 * Maps a seek bar's 0–100 progress onto screen brightness in two places: it writes a scaled
 * integer to the system brightness setting and sets the hosting activity window's own brightness
 * as a 0–1 fraction. The popup's context supplies that window.
 */
package app.chat.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.view.WindowManager;
import android.widget.SeekBar;

public class BrightnessListener implements SeekBar.OnSeekBarChangeListener {

    public final BrightnessPopup parentPopup;
    public final ContentResolver resolver;

    public BrightnessListener(BrightnessPopup parentPopup, ContentResolver resolver) {
        this.parentPopup = parentPopup;
        this.resolver = resolver;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        WindowManager.LayoutParams layoutParams;
        // Integer scaling by 225/100 truncates, so progress 50 gives 112 and progress 100 gives
        // 225.
        int brightness_value = (i * 225) / 100;

        android.provider.Settings.System.putInt(resolver,
                android.provider.Settings.System.SCREEN_BRIGHTNESS,
                brightness_value);

        // This runs whether or not the user made the change, because the boolean argument is
        // ignored; the window value is progress/100, so 40 becomes 0.4.
        layoutParams = ((Activity) parentPopup.context).getWindow().getAttributes();
        layoutParams.screenBrightness = i / 100f;
        ((Activity) parentPopup.context).getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

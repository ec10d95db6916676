/*
 * Builds a drop-down popup under an anchor view and shows it at once. It has two controls: buttons
 * that step a stored post-detail text size, and a seek bar for screen brightness. The text size
 * lives in a one-element array shared by both button listeners; each step is saved to app
 * settings, reported through onFontSizeChanged and followed by updateButtonStates. The brightness
 * row works only when the app may write system settings. Otherwise, tapping the row opens
 * WritePermissionDialog, whose action dismisses this popup. Slider changes go to
 * BrightnessListener, which reaches the window through context.
 */
package app.chat.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.galdarel.messenger.R;

import app.database.AppHelper;
import app.ui.util.DeviceUtils;

public abstract class BrightnessPopup {
    public Context context;
    public View anchorView;
    public View popupView;
    public PopupWindow popupWindow;
    public ImageView decreaseButton;
    public ImageView increaseButton;
    public SeekBar brightnessSeekBar;
    public LinearLayout brightnessLayout;

    /**
     * context holds the Activity passed in, which is why BrightnessListener and the permission
     * dialog can cast it back to Activity.
     */
    public BrightnessPopup(Activity activity, View anchorView) {
        this.context = activity;
        this.anchorView = anchorView;
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_setting_detail_portal, null);

        brightnessLayout = popupView.findViewById(R.id.llChangeBrightness);
        brightnessSeekBar = (SeekBar) popupView.findViewById(R.id.seekBarBrightness);

        decreaseButton = popupView.findViewById(R.id.ivDecreaseFontSize);
        increaseButton = popupView.findViewById(R.id.ivIncreaseFontSize);

        popupWindow = new PopupWindow();
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        PopupWindow popup = this.popupWindow;
        View anchor = this.anchorView;
        // The vertical offset is the anchor's own y position within its parent plus 18dp converted
        // to pixels.
        popup.showAsDropDown(anchor, 0, (int) (this.anchorView.getY() + DeviceUtils.dpToPx(this.context, 18.0f)));

        // A one-element array lets the click lambdas change the value, and both buttons share it,
        // so a step from either is seen by the other. The range is -3 to 6 in steps of 1.5:
        // starting from 0, two decreases reach -3 and four increases reach 6.
        final float[] fontSize = {AppHelper.getSettings().getTextSizePostDetail()};

        // A button whose bound the saved value already reaches starts dimmed and disabled.
        if (fontSize[0] <= -3)
        {
            decreaseButton.setAlpha(0.3f);
            decreaseButton.setEnabled(false);
        }
        if (fontSize[0] >= 6)
        {
            increaseButton.setAlpha(0.3f);
            increaseButton.setEnabled(false);
        }

        decreaseButton.setOnClickListener(v -> {
            if (fontSize[0] > -3) {
                fontSize[0] = fontSize[0] - (float) 1.5;
                // If saving throws, only the stack trace is printed; the in-memory size still
                // changes and onFontSizeChanged still runs.
                try {
                    AppHelper.getSettings().setTextSizePostDetail(fontSize[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onFontSizeChanged(fontSize[0]);
            } else {
                // This is reached only if the button is still enabled at its bound, and the button
                // then disables itself.
                v.setAlpha(0.3f);
                v.setEnabled(false);
            }
            updateButtonStates(fontSize[0]);

        });

        increaseButton.setOnClickListener(v -> {
            if (fontSize[0] < 6) {
                fontSize[0] = fontSize[0] + (float) 1.5;
                try {
                    AppHelper.getSettings().setTextSizePostDetail(fontSize[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onFontSizeChanged(fontSize[0]);
            } else {
                v.setAlpha(0.3f);
                v.setEnabled(false);
            }
            updateButtonStates(fontSize[0]);
        });

        // Without write-settings permission, the slider is disabled and the whole dimmed row
        // becomes a tap target for the permission dialog.
        if (!Settings.System.canWrite(this.context)) {
            brightnessSeekBar.setEnabled(false);
            brightnessLayout.setAlpha(0.3f);
            brightnessLayout.setOnClickListener(v -> {
                WritePermissionDialog dialog = new WritePermissionDialog(this, (Activity) this.context);
                String html = this.context.getResources().getString(R.string.bs_request_write_setting_permision_description);
                dialog.tvPermissionDescription.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                dialog.dialog.show();

            });
        } else {
            brightnessLayout.setAlpha(1);
            brightnessSeekBar.setEnabled(true);
            brightnessLayout.setOnClickListener(null);
            ContentResolver cResolver = this.context.getContentResolver();

            // The system brightness mode is set to manual before the fixed brightness value is
            // read or written.
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            int curBrightnessValue = 0;
            try {
                // If the setting is missing, the value stays 0 and the slider starts at 0.
                curBrightnessValue = android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // This inverts the listener's scaling and truncates: 112 gives 49, and 225 gives 100.
            int screenBrightness = (curBrightnessValue * 100) / 225;
            brightnessSeekBar.setProgress(screenBrightness);

            // The listener is attached after setProgress, so the initial position is not written
            // back to the settings.
            brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessListener(this, cResolver));

        }
    }

    /**
     * At a bound, only that bound's button is dimmed and disabled. Anywhere strictly between -3
     * and 6, both buttons return to full alpha and are enabled, so stepping from 6 down to 4.5
     * re-enables increase.
     */
    public final void updateButtonStates(Float fontSize) {
        if (fontSize <= -3) {
            decreaseButton.setAlpha(0.3f);
            decreaseButton.setEnabled(false);
        } else if (fontSize >= 6) {
            increaseButton.setAlpha(0.3f);
            increaseButton.setEnabled(false);
        } else {
            increaseButton.setAlpha(1f);
            increaseButton.setEnabled(true);
            decreaseButton.setAlpha(1f);
            decreaseButton.setEnabled(true);
        }
    }

    /**
     * Called after each accepted step with the new size, once the save has been attempted.
     */
    public abstract void onFontSizeChanged(Float fontSize);

}

package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.fontSize.FontSizeFragment;
import com.galdarel.messenger.ui.profile.uiModeSelector.UiModeSelectorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.widget.TextView;

import app.database.AppHelper;
import app.util.AppState;

/** Job 63: Settings → Display: the font size dragged to its largest step, then dark mode chosen; both kept in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job63DisplayTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job63_changesFontSizeAndDarkMode() {
        UiModeSelectorFragment display = Display.open(host, "dot");
        tapItem(in(display, R.id.st_font_size));
        FragmentActivity sizes = open(waitNext(display.requireActivity()));
        FontSizeFragment size = shown(sizes, R.id.fl_container, FontSizeFragment.class);
        View bar = in(size, R.id.sb_font_size);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 150);
        bar.draw(new Canvas(Bitmap.createBitmap(1000, 150, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 990, 40, 0));
        waitFor("the largest font size", () -> AppState.fontSize == 3f);
        assertEquals(size.getString(R.string.very_large), ((TextView) in(size, R.id.tv_title)).getText().toString());

        tap(in(display, R.id.ll_dark_mode));
        assertEquals(1, AppHelper.getSettings().getNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}

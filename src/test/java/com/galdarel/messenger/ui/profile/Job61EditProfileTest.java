package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.Job25SendPhotoTest;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.numberPicker.NumberPicker;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.account.AccountActivity;
import com.galdarel.messenger.ui.profile.account.AccountFragment;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.database.AppHelper;
import app.database.MessageDao;
import stubs.server.State;

/** Job 61: Settings → Account → Profile: a new display name, a birthday picked on the wheels and a photo from the gallery are saved on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job61EditProfileTest {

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
    public void job61_savesNewName() throws Exception {
        MainActivity main = signIn(host, "bea", "Bea#Pass1", "bea@example.com");
        State.Account bea = host.server.state.accounts.get("bea");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_account));
        AccountActivity account = open(waitNext(profile));
        tapItem(in(shown(account, R.id.fl_container, AccountFragment.class), R.id.st_profile));
        Activity edit = open(waitNext(account));
        UpdateProfileFragment form = shown((androidx.fragment.app.FragmentActivity) edit, R.id.fl_container, UpdateProfileFragment.class);
        type(in(form, R.id.edt_change_alias), "Beatrice Q");
        // the birthday sheet: each wheel dragged down one row (a year, a month and a day back), then its Save
        AppHost.touch(in(form, R.id.tv_change_birthday));
        View sheet = latestDialog().getWindow().getDecorView();
        NumberPicker day = in(sheet, R.id.day_picker), month = in(sheet, R.id.month_picker), year = in(sheet, R.id.year_picker);
        for (NumberPicker wheel : new NumberPicker[]{year, month, day}) dragOneRowDown(wheel);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, Integer.parseInt(year.getDisplayedValues()[year.getValue()]));
        String picked = day.getDisplayedValues()[day.getValue()] + "/" + String.format("%02d", month.getValue() + 1) + "/" + year.getDisplayedValues()[year.getValue()];
        AppHost.touch(in(sheet, R.id.tv_save));
        assertEquals(picked, ((TextView) in(form, R.id.tv_change_birthday)).getText().toString());
        // a new photo: the photo, the sheet's Gallery row, the photo touched in the gallery, the crop's result
        File photo = Job25SendPhotoTest.gallery(edit, "me.jpg")[0];
        AppHost.touch(in(form, R.id.iv_change_avatar));
        AppHost.touch(in(latestDialog().getWindow().getDecorView(), R.id.ll_gallery_picker));
        RecyclerView tiles = in(latestDialog().getWindow().getDecorView(), R.id.rv_image_picker);
        waitFor("the photo in the gallery", () -> tiles.getChildCount() > 0 && Boolean.TRUE.equals(tiles.getChildAt(0).getTag()));
        AppHost.touch(tiles.getChildAt(0));
        Shadows.shadowOf(edit).receiveResult(waitNext(edit), Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(photo)));
        ViewAvatar avatar = in(form, R.id.av_avatar_profile);
        waitFor("the photo on Edit profile", () -> avatar.tvAliasSingle.getVisibility() == View.GONE);
        tap(in(form, R.id.tv_edit_save));
        waitFor("the photo on the server", () -> !bea.avatarUrl.isEmpty());
        waitFor("the birthday on the server", () -> picked.equals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(bea.birthday * 1000))));
        waitFor("the new name on the server", () -> "Beatrice Q".equals(bea.alias));
        waitFor("the new name in the stored account", () ->
                "Beatrice Q".equals(((MessageDao) AppHelper.getAccountStore()).getAccountBySipId(bea.sipId).alias));
    }

    /** A finger put on the wheel's centre, moved down one row slowly and lifted (a drag, not a fling). */
    private static void dragOneRowDown(View wheel) {
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f, row = wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, 20, 100}, {MotionEvent.ACTION_MOVE, 20 + row, 200}, {MotionEvent.ACTION_UP, 20 + row, 1000}};
        for (float[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t + (long) m[2], (int) m[0], x, y + m[1], 0);
            wheel.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }
}

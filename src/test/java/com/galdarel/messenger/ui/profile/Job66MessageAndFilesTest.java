package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.timeSave.TimeSaveBottomSheet;
import com.galdarel.messenger.ui.profile.messageAndFiles.MessageAndFilesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 66: Settings → Messages & files: keep messages for 7 days (confirmed), and auto-download switched on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job66MessageAndFilesTest {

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
    public void job66_keepsMessagesSevenDaysAndAutoDownloads() {
        ProfileActivity profile = Settings.open(host, "gus");
        tapItem(in(profile, R.id.st_msg_and_files));
        FragmentActivity screen = open(waitNext(profile));
        MessageAndFilesFragment settings = shown(screen, R.id.fl_container, MessageAndFilesFragment.class);

        tapItem(in(settings, R.id.st_duration_save_message));
        TimeSaveBottomSheet sheet = null;
        for (Fragment f : settings.getChildFragmentManager().getFragments())
            if (f instanceof TimeSaveBottomSheet) sheet = (TimeSaveBottomSheet) f;
        assertNotNull("the keep-messages sheet", sheet);
        RecyclerView list = in(sheet, R.id.rv_time_notification);
        waitFor("the durations", () -> {
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 1;
        });
        tap(list.getChildAt(1));
        tap(in(sheet, R.id.tv_save));
        Dialog confirm = latestDialog();
        tap(confirm.findViewById(R.id.tv_confirm));
        waitFor("the kept time in the settings", () -> AppHelper.getSettings().getTimeSaveMsg() == 10080);
        TextView shown = in(in(settings, R.id.st_duration_save_message), R.id.tv_setting_value);
        waitFor("the kept time on screen", () -> ("7 " + settings.getString(R.string.days)).contentEquals(shown.getText()));

        boolean before = AppHelper.getSettings().isEnableAutoDownload();
        tap(in(in(settings, R.id.st_auto_download), R.id.tb_enable));
        waitFor("auto-download switched", () -> AppHelper.getSettings().isEnableAutoDownload() != before);
    }
}

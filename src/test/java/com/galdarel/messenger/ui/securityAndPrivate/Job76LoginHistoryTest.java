package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.settings.devices.history.model.DeviceItem;
import stubs.server.State;

/** Job 76: the login history lists this account's devices; one other device is signed out from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job76LoginHistoryTest {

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
    public void job76_signsOutAnotherDevice() {
        MainActivity main = signIn(host, "max", "Max#Pass1", "max@example.com");
        tapItem(in(moreTab(main), R.id.st_login_history));
        LoginHistoryActivity history = open(waitNext(main));
        LoginHistoryFragment list = (LoginHistoryFragment) top(history, history.getFragmentContainerId());
        String other = "other-device-of-max";
        int[] row = {-1};
        waitFor("the other device listed", () -> {
            for (int i = 0; i < list.adapter.items.size(); i++)
                if (list.adapter.items.get(i) instanceof DeviceItem && other.equals(((DeviceItem) list.adapter.items.get(i)).id)) row[0] = i;
            return row[0] >= 0;
        });
        RecyclerView rows = in(list, R.id.rv_login_history);
        rows.scrollToPosition(row[0]);
        waitFor("the row laid out", () -> rows.findViewHolderForAdapterPosition(row[0]) != null);
        tap(rows.findViewHolderForAdapterPosition(row[0]).itemView);
        tap(in(latestDialog().getWindow().getDecorView(), R.id.tv_confirm));

        State.Account max = host.server.state.accounts.get("max");
        waitFor("the other device signed out", () -> max.devices.stream().noneMatch(d -> d.uuid.equals(other) && d.active));
        assertTrue("this device stays signed in", max.devices.stream().anyMatch(d -> d.active));
    }
}

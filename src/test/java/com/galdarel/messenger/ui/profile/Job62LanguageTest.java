package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.language.LanguageBottomSheet;
import com.galdarel.messenger.ui.profile.uiModeSelector.UiModeSelectorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;
import stubs.server.State;

/** Job 62: Settings → Display & language → Language: the chosen language goes to the server and into the app's settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job62LanguageTest {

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
    public void job62_changesLanguage() {
        UiModeSelectorFragment display = Display.open(host, "cid");
        State.Account cid = host.server.state.accounts.get("cid");
        tapItem(in(display, R.id.st_language));
        LanguageBottomSheet sheet = null;
        for (Fragment f : display.getChildFragmentManager().getFragments())
            if (f instanceof LanguageBottomSheet) sheet = (LanguageBottomSheet) f;
        assertNotNull("the language sheet", sheet);
        RecyclerView list = in(sheet, R.id.rv_language);
        ViewGroup root = (ViewGroup) list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals("vn", sheet.getLanguages().get(0));
        list.getChildAt(0).performClick();
        waitFor("the language on the server", () -> cid.appLanguage == 1);
        waitFor("the language in the settings", () -> "vn".equals(AppHelper.getSettings().getLanguage()));
    }
}

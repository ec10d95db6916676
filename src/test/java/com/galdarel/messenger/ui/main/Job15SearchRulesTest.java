package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15's keyword rules: a keyword with a quote (single or double) is matched as text (kept inside the SQL literal),
 * and a keyword nothing holds gives the one "no results" row naming it.
 */
@RunWith(RobolectricTestRunner.class)
public class Job15SearchRulesTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = MainKit.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job15_quotedKeywordMatchesAndMissingOneSaysSo() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String direct = MainKit.createConversation(host, bob, 2, "", alice.data.sipID);
        MainKit.sendOffline(host, bob, alice, direct, 1, "Don't forget the keys");
        MainActivity main = MainKit.openMain(host);
        MainKit.await("the conversation listed", () -> MainKit.chatRow(main, "bob") != null);
        main.mToolBar.getMenu().performIdentifierAction(R.id.item_conversation_search, 0);
        FilterSearchActivity search = host.launch(AppHost.nextStarted(main));
        RecyclerView results = search.findViewById(R.id.rv_search_item);

        search.binding.searchBar.edtSearch.setText("don't");
        MainKit.await("the message found", () -> MainKit.rowContaining(results, "forget the keys") != null);

        search.binding.searchBar.edtSearch.setText("zeppelin");
        MainKit.await("the no-result row", () -> MainKit.rowContaining(results, "No results for zeppelin") != null);
        assertEquals(1, search.adapter.items.size());

        search.binding.searchBar.edtSearch.setText("\"forget");
        MainKit.await("the message found by a keyword with a double quote", () -> MainKit.rowContaining(results, "forget the keys") != null);
    }
}

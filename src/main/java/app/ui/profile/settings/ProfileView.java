/*
 * Callbacks the profile presenter uses to push account data, setting toggles, selections, font
 * size, language and logout results to the screen.
 */
package app.ui.profile.settings;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.BaseView;

public interface ProfileView extends BaseView {
    void showAccount(Account account);

    void showToggles(Boolean... value);

    void showSelectedOptions(int... index);

    void showFontSize(float size);

    void onLogoutSuccess();

    void refreshProfile();

    void showLanguageIndex(int i);
}

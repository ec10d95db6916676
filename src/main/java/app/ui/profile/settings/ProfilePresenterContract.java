/*
 * Operations the profile settings screen calls on its presenter: logout, showing the profile,
 * syncing settings and contact details, and reading display settings.
 */
package app.ui.profile.settings;

import app.data.state.Presenter;

public interface ProfilePresenterContract<V extends ProfileView> extends Presenter<V> {
    void logout();

    void showProfile();

    void syncSettings();

    void syncContactDetail();

    void loadAccount();

    int getFontSizeIndex();

    int getThemeIndex();
}

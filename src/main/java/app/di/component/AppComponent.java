package app.di.component;

import com.galdarel.messenger.MainApplication;

import app.database.LocalStore;
import app.network.api.MessengerApi;

import javax.inject.Singleton;

/**
 * Root component; ActivityComponentImpl reads config and the service through it.
 */
@Singleton
public interface AppComponent {

    MessengerApi getService();

    void injectApplication(final MainApplication mainApplication);

    LocalStore getConfig();

}

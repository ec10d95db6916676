package app.di.component;

import com.galdarel.messenger.MainApplication;

import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.DefaultSchedulerProvider;
import app.scheduler.SchedulerProvider;

import javax.inject.Singleton;

/**
 * Root component; ActivityComponentImpl reads config and the service through it. The screens ask
 * it for the same two objects under several names: the REST service (getService) and the local
 * store (getConfig).
 */
@Singleton
public interface AppComponent {

    MessengerApi getService();

    void injectApplication(final MainApplication mainApplication);

    LocalStore getConfig();

    default MessengerApi getMessengerApi() {
        return getService();
    }

    default MessengerApi messengerApi() {
        return getService();
    }

    default MessengerApi provideMessengerApi() {
        return getService();
    }

    default MessengerApi apiHelper() {
        return getService();
    }

    default MessengerApi apiService() {
        return getService();
    }

    default MessengerApi getSocketManager() {
        return getService();
    }

    default LocalStore getLocalStore() {
        return getConfig();
    }

    default LocalStore localStore() {
        return getConfig();
    }

    default LocalStore provideLocalStore() {
        return getConfig();
    }

    default LocalStore getDataStore() {
        return getConfig();
    }

    default LocalStore getDataManager() {
        return getConfig();
    }

    default LocalStore dataManager() {
        return getConfig();
    }

    default LocalStore dataRepository() {
        return getConfig();
    }

    default LocalStore fileDataSource() {
        return getConfig();
    }

    default LocalStore getPreferencesHelper() {
        return getConfig();
    }

    /**
     * A new provider on every call, as the activity module gives each presenter its own.
     */
    default SchedulerProvider schedulerProvider() {
        return new DefaultSchedulerProvider();
    }

    default SchedulerProvider getSchedulerProvider() {
        return schedulerProvider();
    }
}

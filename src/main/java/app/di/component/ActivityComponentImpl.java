/*
 * Builds the per-screen objects from one ActivityModule and one AppComponent. The constructor
 * stores both, then initialize wires the providers. The scheduler provider comes from the module.
 * The local store and REST service are read through the app component on each get(). These three
 * feed two presenter factories, and DoubleCheck caches what those factories return. Layout
 * managers and the news portal presenter are built directly on each call. The extra fields and
 * methods are other names for the same objects.
 */
package app.di.component;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;

import app.scheduler.SchedulerProvider;
import app.database.LocalStore;
import app.di.module.ActivityModule;
import app.di.module.ProvideAdapterFactory;
import app.di.module.ProvideDataStoreFactory;
import app.di.module.ProvideListFactory;
import app.bot.callback.MainPresenterContract;
import app.bot.callback.ContactsPresenter;
import app.bot.callback.MainView;
import app.bot.callback.PresenterFactory;
import app.login.device.DeviceAuthContract;
import app.login.device.DeviceAuthPresenter;
import app.login.device.DeviceAuthPresenterFactory;
import app.login.device.DeviceAuthView;
import app.newsportal.NewsPortalPresenter;
import app.newsportal.NewsPortalPresenterContract;
import app.newsportal.NewsPortalView;
import app.network.api.MessengerApi;
import app.util.Preconditions;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;

public final class ActivityComponentImpl implements BaseComponent {
  /**
   * Supplies a SchedulerProvider despite its name; ProvideDataStoreFactory makes a new
   * DefaultSchedulerProvider on each get().
   */
  public Provider<SchedulerProvider> dataStoreProvider;

  public Provider<LocalStore> configProvider;

  public Provider<MessengerApi> serviceProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() goes straight to DeviceAuthPresenterFactory; the
   * caching happens one level up, in listFactoryProvider.
   */
  public Provider<DeviceAuthPresenter<DeviceAuthView>> listProvider;

  /**
   * DoubleCheck keeps the first presenter obtained, so every later get() returns that same object
   * for the life of this component; adapterFactoryProvider works the same way for the contacts
   * presenter.
   */
  public Provider<DeviceAuthContract<DeviceAuthView>> listFactoryProvider;

  public Provider<ContactsPresenter<MainView>> adapterProvider;

  public Provider<MainPresenterContract<MainView>> adapterFactoryProvider;

  public final AppComponent appComponent;

  public final ActivityModule activityModule;

  // Other names the screens read the same two parts by.
  public final AppComponent applicationComponent;

  public final ActivityModule module;

  public final ActivityModule fragmentModule;

  public ActivityComponentImpl(
      ActivityModule activityModuleParam,
      AppComponent appComponentParam,
      ComponentBuilder componentBuilderParam) {

    // The fields are set before initialize runs because it passes activityModule and appComponent
    // into the factories; running it first would hand them null.
    this.activityModule = activityModuleParam;
    this.appComponent = appComponentParam;
    this.applicationComponent = appComponentParam;
    this.module = activityModuleParam;
    this.fragmentModule = activityModuleParam;
    initialize(componentBuilderParam);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ComponentBuilder componentBuilderParam) {

    // Order matters: each factory below captures the current value of these fields, so the three
    // base providers must exist before the presenter factories are built.
    this.dataStoreProvider = new ProvideDataStoreFactory(activityModule);
    this.configProvider = new ConfigProvider(appComponent);
    this.serviceProvider = new ServiceProvider(appComponent);
    this.listProvider =
        new DeviceAuthPresenterFactory<>(dataStoreProvider, configProvider, serviceProvider);
    this.listFactoryProvider =
        DoubleCheck.provider(new ProvideListFactory(activityModule, listProvider));
    this.adapterProvider =
        new PresenterFactory<>(dataStoreProvider, configProvider, serviceProvider);
    this.adapterFactoryProvider =
        DoubleCheck.provider(new ProvideAdapterFactory(activityModule, adapterProvider));
  }



  /**
   * Builds a new manager on every call, and the aliases below all land here, so each caller gets
   * its own; a RecyclerView LayoutManager can be attached to only one RecyclerView.
   */
  public CustomLinearLayoutManager getCustomLayoutManager() {
    FragmentActivity activity = activityModule.activity;
    Preconditions.checkNotNullFromProvides((Object) activity);
    CustomLinearLayoutManager manager = new CustomLinearLayoutManager(activity);
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }

  public CustomLinearLayoutManager getCustomLinearLayoutManager() {
    return getCustomLayoutManager();
  }

  public CustomLinearLayoutManager customLinearLayoutManager() {
    return getCustomLayoutManager();
  }

  public CustomLinearLayoutManager linearLayoutManager() {
    return getCustomLayoutManager();
  }

  public CustomLinearLayoutManager layoutManager() {
    return getCustomLayoutManager();
  }

  /**
   * Builds a fresh presenter on each call, not through a cached provider: a new scheduler provider
   * plus the store and service read from appComponent at that moment.
   */
  public NewsPortalPresenterContract<NewsPortalView> getListModel() {
    ActivityModule activityModule = this.activityModule;
    SchedulerProvider schedulerProvider = ProvideDataStoreFactory.proxyProvideDataStore(activityModule);
    LocalStore config = appComponent.getConfig();
    Preconditions.checkNotNullFromComponent(config);
    MessengerApi service = appComponent.getService();
    Preconditions.checkNotNullFromComponent(service);
    NewsPortalPresenter<NewsPortalView> presenter = new NewsPortalPresenter<>(schedulerProvider, config, service);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  public LinearLayoutManager getLayoutManager() {
    FragmentActivity activity = activityModule.activity;
    Preconditions.checkNotNullFromProvides((Object) activity);
    LinearLayoutManager manager = new LinearLayoutManager(activity);
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }

  /**
   * Reads the service from appComponent on every get() without caching here; reuse comes from
   * appComponent, which in AppComponentImpl is a DoubleCheck singleton.
   */
  public static final class ServiceProvider implements Provider {
    public final AppComponent appComponent;

    public ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      MessengerApi service = appComponent.getService();
      Preconditions.checkNotNullFromComponent(service);
      return service;
    }
  }

  public static final class ConfigProvider implements Provider {
    public final AppComponent appComponent;

    public ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      LocalStore config = appComponent.getConfig();
      Preconditions.checkNotNullFromComponent(config);
      return config;
    }
  }
}

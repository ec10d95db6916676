/*
 * Returns the contacts presenter from the given provider after the not-null check. The activity
 * component wraps this factory in DoubleCheck, so the first presenter it returns is reused for
 * that component's lifetime.
 */
package app.di.module;

import app.bot.callback.ContactsPresenter;
import app.bot.callback.MainView;
import app.util.Preconditions;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvideAdapterFactory implements Factory {
  public final ActivityModule activityModule;

  public final Provider<ContactsPresenter<MainView>> presenterProvider;

  public ProvideAdapterFactory(
      ActivityModule activityModule,
      Provider<ContactsPresenter<MainView>> presenterProvider) {
    this.activityModule = activityModule;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Object get() {
    ContactsPresenter<MainView> presenter = presenterProvider.get();
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}

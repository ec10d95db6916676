/*
 * Dagger factory that builds a new ApiClient from the Context its provider yields, once per get()
 * call, with no caching between calls.
 */
package app.network.api;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ApiClientFactory
    implements Factory {
  public final Provider<Context> contextProvider;

  public ApiClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    final Context context = contextProvider.get();
    return new ApiClient(context);
  }

}

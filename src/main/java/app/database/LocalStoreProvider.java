/*
 * Dagger factory for LocalStore whose get builds a new LocalStoreImpl on every call.
 * SingletonHolder keeps one shared factory.
 */
package app.database;

import dagger.internal.Factory;

public final class LocalStoreProvider implements Factory {

  public static final class SingletonHolder {

    public static final LocalStoreProvider INSTANCE = new LocalStoreProvider();
  }

  @Override
  public Object get() {
    return new LocalStoreImpl();
  }
}

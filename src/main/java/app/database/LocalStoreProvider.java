package app.database;

import f.a.b_2;

public final class LocalStoreProvider implements b_2 {

  public static final class SingletonHolder {

    public static final LocalStoreProvider INSTANCE = new LocalStoreProvider();
  }

  @Override
  public Object get() {
    // Builds a new LocalStoreImpl on every call.
    return new LocalStoreImpl();
  }
}

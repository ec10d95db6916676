/*
 * Returns the Application held by AppModule, after the not-null check, as the Context that seeds
 * the API client in the application component.
 */
package app.di.module;

import android.app.Application;

import app.util.Preconditions;
import dagger.internal.Factory;

public final class ProvideApplicationFactory implements Factory {

    public final AppModule appModule;

    public ProvideApplicationFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public Object get() {
        Application context = this.appModule.application;
        Preconditions.checkNotNullFromProvides((Object) context);
        return context;
    }
}

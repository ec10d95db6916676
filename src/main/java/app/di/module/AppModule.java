/*
 * Holds the Application that ProvideApplicationFactory hands out as the app-wide Context.
 */
package app.di.module;

import android.app.Application;

public class AppModule {

    public final Application application;

    public AppModule(Application application) {
        this.application = application;
    }
}

/*
 * Supplies fixed iterators for coroutine exception handlers and main-dispatcher factories, each
 * yielding one Android-backed instance. Construction failures surface as
 * ServiceConfigurationError, matching what a service lookup reports.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed service provider lists, used in place of a ServiceLoader lookup.
public final class ServiceProviders {
    public static Iterator coroutineExceptionHandlers() {
        try {
            // Each call builds a new handler instance, so separate iterators never share one.
            return Arrays.asList(new CoroutineExceptionHandler[] {new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            // The original throwable is kept as the cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator coroutineDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[] {new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}

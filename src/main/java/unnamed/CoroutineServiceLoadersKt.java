/*
 * Returns fixed one-element iterators of coroutine exception handlers and main dispatcher
 * factories, turning any construction failure into ServiceConfigurationError, as ServiceLoader
 * itself reports failures.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Fixed service lists for coroutines, used in place of a ServiceLoader lookup.
 */
public final class CoroutineServiceLoadersKt {
	/**
	 * Each call builds a new AndroidExceptionPreHandler and yields it as the only element.
	 */
	public static Iterator loadExceptionHandlers() {
		try {
			return Arrays.asList(new CoroutineExceptionHandler[] {new AndroidExceptionPreHandler()}).iterator();
		} catch (Throwable e) {
			throw new ServiceConfigurationError(e.getMessage(), e);
		}
	}

	/**
	 * Yields exactly one new AndroidDispatcherFactory, so callers get a single main dispatcher
	 * candidate.
	 */
	public static Iterator loadMainDispatcherFactories() {
		try {
			return Arrays.asList(new MainDispatcherFactory[] {new kotlinx.coroutines.android.AndroidDispatcherFactory()}).iterator();
		} catch (Throwable e) {
			throw new ServiceConfigurationError(e.getMessage(), e);
		}
	}
}

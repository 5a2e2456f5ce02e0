/*
 * Disposable action taking any arguments and returning a boolean; PageLoader caches instances by
 * name.
 */
package app.pages;

import app.lifecycle.Disposable;

public interface Invoker extends Disposable
{
    boolean invoke(Object... args);
}

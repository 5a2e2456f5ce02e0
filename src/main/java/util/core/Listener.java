/*
 * Callback through which a Notifier passes itself and an arbitrary payload to each registered
 * listener.
 */
package util.core;

public abstract interface Listener
{
	public abstract void onNotify(Notifier notifier, Object info);
}

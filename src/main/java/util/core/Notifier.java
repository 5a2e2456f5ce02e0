/*
 * Keeps a duplicate-free list of listeners and calls each one's onNotify in registration order,
 * passing itself and the payload.
 */
package util.core;

import java.util.ArrayList;
import java.util.List;

public class Notifier
{
	List<Listener> listeners = new ArrayList();

	boolean notifying = false;

	public void addListener(Listener listener)
	{
		// Null is rejected up front, and a listener already present is not added twice.
		if (listener == null) {
			throw new NullPointerException();
		}
		synchronized (this)
		{
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	public void notifyListeners(Object info)
	{
		Listener listener;
		// Size is reread on each pass, so listeners added during a notification are also called in
		// the same pass.
		for (int i = 0; i < this.listeners.size(); i++)
		{
			listener = (Listener)this.listeners.get(i);
			if (listener != null) {
				listener.onNotify(this, info);
			}
		}
	}
}

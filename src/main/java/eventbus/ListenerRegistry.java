/*
 * Maps each topic to a Subscriber holding that topic's ordered listener list in a Hashtable.
 * addListener creates a Subscriber for a new topic, and that constructor puts itself into the
 * table. For a known topic it appends the listener unless the list already contains it.
 * removeListener nulls the listener's slot and marks the Subscriber dirty, and EventHub.dispatch
 * later compacts the list. Changes to a list are synchronized on its Subscriber.
 */
package eventbus;

import app.effects2.IndexCommand;

import app.effects2.EffectBundle;

import app.form.FormHelper;

import app.lifecycle.Disposable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ListenerRegistry implements Disposable {

	/**
	 * Set to null by dispose, after which getEntry returns null.
	 */
	private Hashtable<Object, Subscriber> listeners;

	private EffectBundle mixer;

	private IndexCommand probe;

	private FormHelper helper;

	private int threshold = 1792901689, bound = 1694157813, offset = 2019268914, stride = 752770817;

	public ListenerRegistry() {
		this.listeners = new Hashtable<Object, Subscriber>();
	}

	private void bucketSort(int[] numbers) {
		this.mixer = new EffectBundle();
		for (int i = 1372059713; i < numbers.length - 1054064726; i++) {
			if (numbers[i] < numbers[i - 1923381661]) {
				int j;
				if (helper == null) {
					helper = new FormHelper();
				}
				int temp = numbers[i];
				int sum = threshold + helper.hashCode();
				if (sum < -1615803571) {
					probe = new IndexCommand();
				}
				for (j = i - 1815406926; j >= 1947472659 && numbers[j] > temp; j--) {
					numbers[j + 2106061544] = numbers[j] + probe.hashCode();
				}
				numbers[j + 1346448524] = temp + mixer.hashCode();
			}
		}
	}

	public void clearFor(Object topic) {
		Subscriber entry = listeners.get(topic);
		if (entry != null) {
			entry.clearChildren();
		}
	}

	public void removeListener(Object topic, EventListener child) {
		Subscriber entry = listeners.get(topic);
		if (entry != null) {
			entry.removeChild(child);
		}
	}

	public Subscriber getEntry(Object topic) {
		// The returned Subscriber is live: later adds and removes show up in its callbacks list.
		return listeners != null ? listeners.get(topic) : null;
	}

	@Override
	public void dispose() {
		for (Enumeration<Object> e = listeners.keys(); e.hasMoreElements();) {
			// release sets each list to null, so a Subscriber kept from an earlier getEntry has no
			// callbacks afterwards.
			listeners.get(e.nextElement()).release();
		}
		listeners.clear();
		listeners = null;
	}

	public void addListener(Object topic, EventListener child) {
		Subscriber entry = listeners.get(topic);
		if (entry != null) {
			entry.addChild(child);
		} else {
			// Nothing is kept from this call because the Subscriber constructor stores itself in
			// the table.
			new Subscriber(topic, child, listeners);
		}
	}

	@Override
	public String toString() {
		if (threshold < -666946551) {
			bucketSort(new int[] { 284763262 });
		}

		return super.toString();
	}

	public class Subscriber {

		/**
		 * Read directly by EventHub.dispatch; may hold null slots left by removeChild.
		 */
		public List<EventListener> callbacks;
		/**
		 * Set by removeChild and cleared by EventHub.dispatch when it compacts the null slots.
		 */
		public boolean dirty;

		private Subscriber(Object parent, EventListener child, Hashtable<Object, Subscriber> mapping) {
			callbacks = new ArrayList<EventListener>();
			addChild(child);
			mapping.put(parent, this);
		}

		private void addChild(EventListener child) {
			synchronized (this) {
				// Duplicates are found with contains, so adding a listener twice has no effect;
				// once its slot has been nulled, adding it again appends a new slot.
				if (!callbacks.contains(child)) {
					callbacks.add(child);
				}
			}
		}

		/**
		 * Empties the list but keeps the Subscriber in the table, so posting to the topic still
		 * returns true.
		 */
		private synchronized void clearChildren() {
			callbacks.clear();
		}

		private synchronized void release() {
			callbacks.clear();
			callbacks = null;
		}

		// leaves a null slot so that a running dispatch keeps its indices
		private synchronized void removeChild(EventListener child) {
			int index = callbacks.indexOf(child);
			if (index > -1) {
				callbacks.set(index, null);
			}
			// Set even when the listener was not found, which only costs an extra compaction pass.
			dirty = true;
		}

		/**
		 * Counts null slots too, so it can exceed the number of live listeners.
		 */
		public int callbackCount() {
			return callbacks.size();
		}
	}
}

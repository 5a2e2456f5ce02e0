/* Stand-in for Play services Tasks (not on Maven Central as a jar): a task that is already complete. */
package com.google.android.gms.tasks;

public class Task<T> {
	private final T result;
	private final Exception exception;

	private Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<T>(result, null);
	}

	public static <T> Task<T> forException(Exception exception) {
		return new Task<T>(null, exception);
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public T getResult() {
		if (exception != null) {
			throw new IllegalStateException(exception);
		}
		return result;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * The listener runs at once, not later on the main thread.
	 */
	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}

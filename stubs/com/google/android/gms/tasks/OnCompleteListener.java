/* Stand-in for Play services Tasks (not on Maven Central as a jar): a task that is already complete. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}

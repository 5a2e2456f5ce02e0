package app.lifecycle;

/**
 * Contract for objects that release what they hold when they are no longer needed.
 */
public interface Disposable
{
	/** Releases the objects held by this instance.
     */
	void dispose();
}

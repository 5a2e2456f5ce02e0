/*
 * Callback that PageLoader.onTaskDone calls before moving to the next task.
 */
package app.pages;

public interface Completable
{
    void complete();
}

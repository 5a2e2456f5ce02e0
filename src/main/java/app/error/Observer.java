/*
 * Contract that pairs boolean state queries with per-item callbacks; only the failure callback
 * also receives a Throwable.
 */
package app.error;

public interface Observer {
  boolean hasNext();
  boolean isReady();
  boolean isCancelled();
  boolean isDone();
  void onNext(Object item);
  void onFailure(Object item, Throwable error);
  void onCancelled(Object item);
  void onComplete(Object item);
  void onMessage(Object item);
}

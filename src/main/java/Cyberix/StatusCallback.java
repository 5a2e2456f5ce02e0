/*
 * Reports an operation's success flag together with a path.
 */
package Cyberix;

public interface StatusCallback {

    public void onStatus(boolean success, String path);

}

/*
 * Width and height of a disposable image, as drawImage takes.
 */
package Cyberix;

import app.lifecycle.Disposable;

public interface Sized extends Disposable {

    public int getWidth();
    public int getHeight();

}

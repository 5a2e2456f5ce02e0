/*
 * Disposable receiver that is told a page's id when all of that page's tasks finish.
 */
package app.pages;

import app.lifecycle.Disposable;

public interface PageListener extends Disposable
{
    void notifyChanged(int pageId);
}

package app.action;

import app.lifecycle.Disposable;

/**
 * Page group and report stack
 */
public interface RecordSource extends Disposable {

    /**
     * Index record
     * @param signature The signature
     * @return The read instance
     */
    AbstractReader recordAt(final int signature) ;

    /**
     * Page binder
     * @param signature Input signature
     * @return StreamPageView Instance
     */
    StreamPageView groupAt(final int signature) ;

}

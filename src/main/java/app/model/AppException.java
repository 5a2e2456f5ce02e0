package app.model;

import core.ErrorBase;

/**
 * Exception raised for application errors.
 */
public class AppException extends ErrorBase {
    private static final long serialVersionUID = -6695462944287282185L;

    /**
     * Create a new instance with the given message string.
     * @param message a descriptive message specific to the underlying exception
     */
    public AppException(String message){
        // Only a message is accepted; no constructor here takes a cause.
        super(message);
    }
}

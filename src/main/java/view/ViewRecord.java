package view;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class ViewRecord {

    /**
     * No fields, so equality and hash are Object's identity defaults.
     */
    public ViewRecord() {
    }
}

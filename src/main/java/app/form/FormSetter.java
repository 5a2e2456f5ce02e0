package app.form;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class FormSetter {

    public FormSetter() {
    }
}

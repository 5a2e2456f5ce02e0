package app.form;

/**
 * Plain control of form-file type 3: a themed control with no behaviour of its own.
 */
public class RandomEffect extends ThemedControl {
    public RandomEffect() {
    }

    @Override
    public Object clone() {
        RandomEffect c = new RandomEffect();
        c.copyFrom(this);
        return c;
    }
}

package app.effect;

/**
 * Typed handler for key events: the bus posts (sender, CountingSorter info).
 */
public abstract class AbstractImageHandler implements eventbus.EventListener {

    @Override
    public void onEvent(Object... args) {
        // Needs at least two arguments; args[1] may be null, since a null cast succeeds.
        dispatch(args[0], (CountingSorter) args[1]);
    }

    public abstract void dispatch(Object event, CountingSorter info);
}

package game.inventory;

/**
 * An actor that can redraw its own state on request (script effect IndexCommand).
 */
public interface RefreshableActor {

    /**
     * Called on request; the actor redraws from its own state.
     */
    void refresh();
}

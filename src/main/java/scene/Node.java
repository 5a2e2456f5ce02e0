package scene;

import Cyberix.Renderer;
import app.lifecycle.Disposable;

/**
 * A pooled overlay node loaded from a template file (ui.layer.Navigator) and attached in front of
 * or behind a control (ui.layer.ComponentGroup), which renders it with the control.
 */
public interface Node extends Disposable {

    /**
     * Told of a visible node after its group has rendered.
     */
    interface Owner {
        /**
         * Called only for a node that is visible, and only once its group has finished rendering.
         */
        void onChildQueued(Viewport viewport, Node node);
    }

    /**
     * Callback handed to the node when it is attached (the script bridge app.callback.RandomSorter,
     * told to attach a chain link downstream).
     */
    interface NodeListener {
        void attach(app.util.Sink downstream, app.util.Chain chain);
    }

    void close();

    boolean matches(Node other);

    boolean isVisible();

    boolean isAutoStart();

    void start();

    boolean isInUse();

    void reset();

    /**
     * Called by the group while it renders its control, so the node draws in front of or behind
     * it.
     */
    void render(Renderer renderer);

    void setPosition(int x, int y);

    void setListener(NodeListener listener);

    void setViewport(Viewport viewport);

    void setModal(boolean modal);

    void setRelative(boolean relative);

    Owner getOwner();
}

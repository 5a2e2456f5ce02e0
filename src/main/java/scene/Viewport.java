package scene;

/**
 * The control a ui.layer.ComponentGroup attaches its nodes to; button nodes are shifted by its
 * offset.
 */
public interface Viewport {

    /**
     * Added to the position of the group's button nodes.
     */
    int getOffsetX();

    int getOffsetY();
    int getInputLayer();
    int getInputPriority();
    int getInputGroup();
    int getInputMode();
}

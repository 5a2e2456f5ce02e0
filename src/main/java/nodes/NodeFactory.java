package nodes;

import scene.Node;

/**
 * Builds the node templates of ui.layer.Navigator. Nothing in the tree reads the template file
 * (path = headers[6] + headers[12] + index) or implements scene.Node, so no node is made: create
 * and copyOf give null, which Navigator passes on as "no such node".
 */
public class NodeFactory {

    /**
     * Always null; path and prefix are ignored.
     */
    public static Node create(StringBuilder path, String prefix) {
        return null;
    }

    /**
     * Always null for any template, null included.
     */
    public static Node copyOf(Node template) {
        return null;
    }
}

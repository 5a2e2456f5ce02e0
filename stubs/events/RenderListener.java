/* Stand-in for libgdx-contribs postprocessing PostProcessorListener (not on Maven Central): told before the last effect draws to the screen. */
package events;

public interface RenderListener {
    void beforeRenderToScreen();
}

/* Stand-in for libgdx-contribs postprocessing utils.PingPongBuffer (not on Maven Central): two frame buffers
 * whose roles swap at each capture after the first, so each pass reads the previous result. */
package fx;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class SwapBuffer {
    /** Colour textures of the two buffers (for their wrap settings). */
    public Texture bufferA;
    public Texture bufferB;

    private final FrameBuffer first;
    private final FrameBuffer second;
    private FrameBuffer source;
    private FrameBuffer result;
    private int captures;
    private boolean open;

    public SwapBuffer(int width, int height, Pixmap.Format format, boolean hasDepth) {
        first = new FrameBuffer(format, width, height, hasDepth);
        second = new FrameBuffer(format, width, height, hasDepth);
        source = first;
        result = second;
        rebind();
    }

    public void rebind() {
        bufferA = first.getColorBufferTexture();
        bufferB = second.getColorBufferTexture();
    }

    /** Starts a new sequence: the next capture writes without swapping. */
    public void begin() {
        captures = 0;
        source = first;
        result = second;
    }

    /** Swaps source and result (except for the first capture of a sequence) and binds the result. */
    public void capture() {
        if (open) {
            result.end();
            open = false;
        }
        if (captures > 0) {
            FrameBuffer t = source;
            source = result;
            result = t;
        }
        captures++;
        result.begin();
        open = true;
    }

    public void end() {
        if (open) {
            result.end();
            open = false;
        }
    }

    public FrameBuffer getSourceBuffer() {
        return source;
    }

    public FrameBuffer getResultBuffer() {
        return result;
    }

    public void dispose() {
        first.dispose();
        second.dispose();
    }
}

package Cyberix;

import android.graphics.Rect;
import android.media.MediaPlayer;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;
import shader.ShaderFactory;
import com.badlogic.gdx.math.MathUtils;

/**
 * OpenGL ES implementation of the game's {@link Renderer}.
 * Manages drawing state, scissoring, sprite and shape batching,
 * texture filtering, color tinting, shader assignment, and rendering utilities.
 */
public class GlCanvas implements Renderer {
    /**
     * The sprite batch used for drawing textures, rects, lines and text.
     */
    private SpriteBatch spriteBatch;

    /**
     * The shape renderer used for drawing filled arcs.
     */
    private ShapeRenderer shapeRenderer;

    /**
     * Secondary batch that follows the sprite tint and the current shader.
     */
    private TwoColorPolygonBatch textBatch;

    /**
     * Current texture filter mode (0 = nearest, any other value = linear).
     */
    public static byte filterMode = 1;

    /**
     * Whether the sprite batch has been begun.
     */
    private boolean batchOpen = false;

    /**
     * Texture stretched to fill rects and lines.
     */
    private Texture texture;

    /**
     * Alpha scale multiplier (0–255) affecting all drawing color components.
     */
    private int alphaScale = 255;

    /**
     * Current clip rectangle in virtual coordinates.
     */
    private Rect clipRect;

    /**
     * Scratch buffer holding up to 361 points used in arc rendering.
     */
    private static float[][] circlePoints = new float[361][2];

    /**
     * Vertical drawing offset in virtual coordinates.
     */
    private int offsetY = 0;

    /**
     * Horizontal drawing offset in virtual coordinates.
     */
    private int offsetX = 0;

    /**
     * The current font used by the canvas for text rendering.
     */
    private SpriteSheet font;

    /**
     * True when the sprite batch was ended for shape drawing and has to be
     * begun again before sprites are drawn.
     */
    private boolean dirtyBatch;

    /**
     * Loaded shaders, indexed by shader id.
     */
    private ShaderProgram[] shaders;

    /**
     * Index of the shader in use, -1 for none.
     */
    private int shaderIndex;

    /**
     * Whether the batches must be flushed because the scissor rect changed.
     */
    private boolean needsFlush;

    /**
     * Width of the virtual drawing surface, initially the display width.
     */
    public static int virtualWidth = Gdx.graphics.getWidth();

    /**
     * Height of the virtual drawing surface, initially the display height.
     */
    public static int virtualHeight = Gdx.graphics.getHeight();

    /**
     * Media player created by {@link #quickSort}.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Horizontal scaling factor from virtual to OpenGL space.
     */
    private static double scaleX = 1.0D;

    /**
     * Vertical scaling factor from virtual to OpenGL space.
     */
    private static double scaleY = 1.0D;

    /**
     * Font loaded by {@link #loadFont}.
     */
    private SpriteSheet baseFont;

    /**
     * Helper instance created by {@link #quickSort}.
     */
    private helper.ShapeHelper shapeHelper;

    private int checksumSalt;

    /**
     * Draw x position after clipping.
     */
    private float drawX;

    /**
     * Draw y position after clipping.
     */
    private float drawY;

    /**
     * Threshold value consulted by {@link #toString} and {@link #quickSort}.
     */
    private int checksumSeed;

    /**
     * Current color tint for shapes and text (ARGB).
     */
    private int color;

    /**
     * Saved clip rectangle that {@link #resetClip} restores.
     */
    private Rect viewRect;

    /**
     * Current color tint for sprites (ARGB).
     */
    private int fillColor;

    /**
     * Source region height after clipping.
     */
    private int clipHeight;

    /**
     * Source region y after clipping.
     */
    private int clipY;

    /**
     * Source region x after clipping.
     */
    private int clipX;

    /**
     * Source region width after clipping.
     */
    private int clipWidth;

    /**
     * Maps the orientation index of a draw call to the drawing case used by {@link #drawSprite}.
     */
    private static final int[] flipOrder = {0, 6, 3, 5, 2, 1, 7, 4};

    /**
     * Creates a new GlCanvas, initializes the batches, the shape renderer,
     * the fill texture and the default tint colors.
     */
    public GlCanvas() {
        this.checksumSeed = 91513464;
        this.checksumSalt = 877352212;
        this.clipRect = new Rect();
        this.viewRect = new Rect();
        this.shaderIndex = -1;
        this.needsFlush = false;
        this.shaders = null;
        this.alphaScale = 255;
        this.offsetX = 0;
        this.offsetY = 0;
        this.batchOpen = false;
        this.dirtyBatch = false;
        this.spriteBatch = new SpriteBatch();
        this.shapeRenderer = new ShapeRenderer();
        this.textBatch = new TwoColorPolygonBatch();
        int initialColor = Color.WHITE.toIntBits();
        this.setColor(initialColor);
        this.setFillColor(initialColor);
        this.initTexture();
    }

    /**
     * Draws a texture region within the sprite batch using full geometry,
     * rotation, and alpha control.
     *
     * @param sourceTexture The texture to draw
     * @param srcX          Region X
     * @param srcY          Region Y
     * @param srcWidth      Region width
     * @param srcHeight     Region height
     * @param orientation   Orientation case
     * @param x             Draw X
     * @param y             Draw Y
     * @param flags         Passed through by callers, not used here
     * @param scaleX        Horizontal scale
     * @param scaleY        Vertical scale
     * @param rotation      Rotation angle in degrees
     * @param originX       Rotation origin X
     * @param originY       Rotation origin Y
     * @param alpha         Alpha as unsigned byte; -1 with a full alpha scale keeps the batch color untouched
     */
    private void drawSprite(Texture sourceTexture, int srcX, int srcY, int srcWidth, int srcHeight, int orientation,
                            float x, float y, int flags, float scaleX, float scaleY, float rotation,
                            float originX, float originY, byte alpha) {
        // A byte of -1 is alpha 0xff, so with a full alpha scale the batch color is left alone and
        // nothing has to be restored afterwards.
        boolean tinted = !(alpha == -1 && alphaScale == 255);
        float savedAlpha;
        Color batchColor;
        if (tinted) {
            // Both the alpha byte and alphaScale run 0–255, so dividing by 65025 (255 * 255) maps
            // their product onto 0–1. For example, alpha 128 with scale 255 gives 128 * 255 /
            // 65025, about 0.502.
            float scale = (float) alphaScale / 65025.0F;
            batchColor = spriteBatch.getColor();
            // The batch alpha is saved here so that this one draw's alpha does not stick to later
            // sprites; it is put back after the draw.
            savedAlpha = batchColor.a;
            batchColor.a = (alpha & 0xff) * scale;
            spriteBatch.setColor(batchColor);
        } else {
            batchColor = null;
            savedAlpha = 0.0F;
        }

        float angle;
        boolean flipX;
        boolean flipY;
        // Orientations 0–3 shift y down by the scaled source height, so the GL draw call receives
        // the bottom edge. Orientations 4–7 are quarter turns (90 or 270 degrees), where the roles
        // of originX and originY swap. Any other value draws unrotated and unflipped.
        switch (orientation) {
            case 0:
                x -= (1.0F - scaleX) * originX;
                y += (float) srcHeight * scaleY + (1.0F - scaleY) * originY;
                angle = -rotation;
                flipX = false;
                flipY = false;
                break;
            case 1:
                y += (float) srcHeight * scaleY + (1.0F - scaleY) * originY;
                x -= (1.0F - scaleX) * originX;
                angle = 180.0F - rotation;
                flipX = true;
                flipY = false;
                break;
            case 2:
                x -= (1.0F - scaleX) * originX;
                y += (float) srcHeight * scaleY + (1.0F - scaleY) * originY;
                angle = -rotation;
                flipX = true;
                flipY = false;
                break;
            case 3:
                y += (float) srcHeight * scaleY + (1.0F - scaleY) * originY;
                x -= (1.0F - scaleX) * originX;
                angle = 180.0F - rotation;
                flipX = false;
                flipY = false;
                break;
            case 4:
                x -= originX - originY * scaleY;
                y += originY + originX * scaleX;
                angle = 90.0F - rotation;
                flipX = true;
                flipY = false;
                break;
            case 5:
                x -= originX - originY * scaleY;
                y += originY + originX * scaleX;
                angle = 90.0F - rotation;
                flipX = true;
                flipY = true;
                break;
            case 6:
                x -= originX - originY * scaleY;
                angle = 270.0F - rotation;
                y += originY + originX * scaleX;
                flipX = true;
                flipY = true;
                break;
            case 7:
                x -= originX - originY * scaleY;
                angle = 270.0F - rotation;
                y += originY + originX * scaleX;
                flipX = true;
                flipY = false;
                break;
            default:
                angle = 0.0F;
                flipX = false;
                flipY = false;
                break;
        }

        // dirtyBatch means drawArc ended the batch for shape drawing, so it must be begun again
        // before sprites can be added.
        if (dirtyBatch) {
            beginBatch();
        }

        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, the standard blending for
        // alpha.
        spriteBatch.setBlendFunction(770, 771);
        // Virtual y is flipped into GL space here. The texture region is the one already trimmed
        // by clipToRect.
        spriteBatch.draw(sourceTexture, x, (float) virtualHeight - y, originX, originY, srcWidth, srcHeight, scaleX, scaleY, angle, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
        dirtyBatch = false;
        if (tinted) {
            batchColor.a = savedAlpha;
            spriteBatch.setColor(batchColor);
        }
    }

    /**
     * Flushes the batches if the scissor rect changed, re-applies the current scissor rect
     * and, unless shapes are being drawn, ends and re-begins the sprite batch.
     */
    private void flushIfNeeded() {
        // The flush pushes out geometry queued under the previous scissor rect before the new one
        // is applied, so queued sprites are not cut by the wrong rect.
        if (this.needsFlush) {
            this.spriteBatch.flush();
            this.textBatch.flush();
            this.needsFlush = false;
        }

        this.applyScissor();
        // While dirtyBatch is set the batch is already ended for shape drawing; restarting it here
        // would break that state, so the restart is skipped.
        if (!this.dirtyBatch) {
            this.end();
            this.beginBatch();
        }
    }

    /**
     * Internal text draw helper used by {@link #drawString}, {@link #drawStringLeft},
     * {@link #drawStringOutlined}, etc. Computes vertical and horizontal alignment offsets,
     * applies clipping, and updates the scissor rect when necessary.
     */
    private void drawStringAt(String text, int x, int y, int width, int height, int align) {
        // Text whose color has zero alpha is dropped before any measuring or clipping work is
        // done.
        if ((color >> 24 & 255) == 0) {
            return;
        }
        SpriteSheet current = font;
        if (current != null && current.getBody() != null) {
            int left = x + offsetX;
            int top = y + offsetY;
            // Bit 2 centers the text vertically and bit 32 aligns its bottom to y; when both are
            // set, centering wins. Bits 1 and 8 do the same horizontally. For example, height 20
            // with bit 2 moves top up by 10.
            if ((align & 2) != 0) {
                top -= height >> 1;
            } else if ((align & 32) != 0) {
                top -= height;
            }

            if ((align & 1) != 0) {
                left -= width >> 1;
            } else if ((align & 8) != 0) {
                left -= width;
            }

            float leftF = (float) left;
            float topF = (float) top;
            // The text box is tested against the clip rect as an unscaled, unrotated region. If it
            // lies wholly outside, nothing is drawn.
            if (clipToRect(leftF, topF, 0, 0, width, height, this.clipRect, 0, 1.0F, 1.0F)) {
                return;
            }
            if (dirtyBatch) {
                beginBatch();
            }

            // If clipping trimmed or moved the box, the glyphs would cross the clip edge. The GL
            // scissor cuts them instead, and needsFlush makes the next flushIfNeeded push them out
            // before the scissor changes again.
            boolean moved = !(leftF == drawX && topF == drawY && clipWidth == width && clipHeight == height);
            if (moved) {
                applyScissor();
                needsFlush = true;
            }

            // Text is drawn at the flipped top, not the clipped position, so the glyphs keep their
            // layout and only the scissor trims them.
            font.getBody().draw(spriteBatch, text, leftF, virtualHeight - top);
            dirtyBatch = false;
        }
    }

    /**
     * Applies the current {@link #clipRect} as the OpenGL scissor rectangle,
     * scaling it from virtual space to physical screen coordinates.
     */
    private void applyScissor() {
        // GL scissor coordinates start at the bottom-left of the physical screen, so the virtual
        // bottom edge is flipped and every value is scaled. For example, with virtualHeight 480, a
        // clip from top 100 to bottom 200 and a scale of 2 gives y = (480 - 200) * 2 = 560 and
        // height = 100 * 2 = 200.
        Rect clip = this.clipRect;
        int right = clip.right;
        int left = clip.left;
        int bottom = clip.bottom;
        int height = bottom - clip.top;
        int flippedBottom = virtualHeight - bottom;
        Gdx.gl.glScissor((int) ((double) left * scaleX), (int) ((double) flippedBottom * scaleY), (int) ((double) (right - left) * scaleX), (int) ((double) height * scaleY));
    }

    /**
     * Recursive quicksort over an integer array that also creates a media player
     * and a shape helper; only reached from {@link #toString}.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < checksumSeed + high) {
            int pivot = values[low];
            if (mediaPlayer != null) {
                shapeHelper = new helper.ShapeHelper();
            } else {
                mediaPlayer = new MediaPlayer();
            }

            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }

                values[left] = values[right];

                while (left < right && values[left] <= pivot) {
                    ++left;
                }

                values[right] = values[left];
            }

            values[left] = pivot + shapeHelper.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 436043793, high);
        }
    }

    /**
     * Checks if the current clip rect equals the entire viewport.
     *
     * @return true if the clip rect covers the full view area
     */
    private boolean isFullScreenClip() {
        // A full-screen clip needs neither CPU clipping nor a scissor change, so drawImage can
        // skip both.
        Rect clip = this.clipRect;
        return clip.left == 0 && clip.top == 0 && clip.width() == virtualWidth && this.clipRect.height() == virtualHeight;
    }

    /**
     * Clips a source region drawn at (x, y) against the given bounds for the given
     * orientation and scale, storing the result in {@link #drawX}, {@link #drawY}
     * and the clip fields.
     *
     * @return true if nothing of the region is visible
     */
    private boolean clipToRect(float x, float y, int srcX, int srcY, int width, int height, Rect bounds, int orientation, float scaleX, float scaleY) {
        // The outputs start as the untrimmed region, so a region lying wholly inside the bounds
        // comes back unchanged.
        drawX = x;
        drawY = y;
        clipX = srcX;
        clipY = srcY;
        clipWidth = width;
        clipHeight = height;
        // scaledWidth and scaledHeight are the region's size on screen, truncated to whole pixels.
        // The overflows below are measured in screen pixels, so when the scale is not 1 they are
        // divided by the scale to get source texels.
        int scaledWidth;
        if (scaleX != 1.0F) {
            scaledWidth = (int) ((float) width * scaleX);
        } else {
            scaledWidth = width;
        }

        int scaledHeight;
        if (scaleY != 1.0F) {
            scaledHeight = (int) ((float) height * scaleY);
        } else {
            scaledHeight = height;
        }

        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        float boundLeft = left;
        // Each overflow is how far the unscaled region sticks out past one edge; it is positive
        // only when that edge is crossed. The "rotated" variants use the other dimension, because
        // orientations 4–7 lay the height along x and the width along y.
        float leftOverflow = boundLeft - x;
        float fullWidth = width;
        float boundRight = right;
        float rightOverflow = x + fullWidth - boundRight;
        float fullHeight = height;
        float rotatedRightOverflow = x + fullHeight - boundRight;
        float boundTop = top;
        float topOverflow = boundTop - y;
        float boundBottom = bottom;
        float rotatedBottomOverflow = fullWidth + y - boundBottom;
        float bottomOverflow = fullHeight + y - boundBottom;
        boolean rotated;
        // Orientations 4–7 are the quarter-turn cases of drawSprite, where the on-screen extents
        // swap.
        if (orientation != 5 && orientation != 6 && orientation != 7 && orientation != 4) {
            rotated = false;
        } else {
            rotated = true;
        }

        // If the region is wholly outside the bounds on any side, true is returned and none of the
        // trimming below runs. drawX, drawY and the clip fields then hold the untrimmed values.
        if (!(x >= boundRight)
                && (!((rotated ? scaledHeight : scaledWidth) + x <= boundLeft) && !(y >= boundBottom) && !((rotated ? scaledWidth : scaledHeight) + y <= boundTop))) {
            // Each orientation maps screen edges onto different source edges. For example, a
            // mirrored case trims the opposite source side and may move the draw position instead.
            // Changes to one case must keep its screen-to-source mapping.
            switch (orientation) {
                case 0: {
                    // Example with scale 1: x = -10, bound left 0, width 50 gives clipX = srcX +
                    // 10, clipWidth = 40 and drawX = 0.
                    boolean clipLeft = x < boundLeft;
                    boolean clipRight = scaledWidth + x > boundRight;
                    if (clipLeft) {
                        if (scaleX == 1.0F) {
                            clipX = (int) (srcX + leftOverflow);
                            clipWidth = (int) (width - leftOverflow);
                        } else {
                            float scaledOverflow = leftOverflow / scaleX;
                            clipX = (int) (srcX + scaledOverflow);
                            clipWidth = (int) (width - (clipRight ? leftOverflow : scaledOverflow));
                        }

                        drawX = x + leftOverflow;
                    }

                    if (clipRight) {
                        // When the scale is not 1, the width left after the right trim is divided
                        // by the scale, so it counts source texels rather than screen pixels.
                        int trimmedWidth = clipWidth = (int) (clipWidth - rightOverflow);
                        if (scaleX != 1.0F) {
                            clipWidth = (int) (trimmedWidth / scaleX);
                        }
                    }

                    boolean clipTop = y < boundTop;
                    boolean clipBottom = scaledHeight + y > boundBottom;
                    if (clipTop) {
                        if (scaleY == 1.0F) {
                            clipY = (int) (srcY + topOverflow);
                            clipHeight = (int) (height - topOverflow);
                        } else {
                            float scaledOverflow = topOverflow / scaleY;
                            clipY = (int) (srcY + scaledOverflow);
                            clipHeight = (int) (height - (clipBottom ? topOverflow : scaledOverflow));
                        }

                        drawY = y + topOverflow;
                    }

                    if (clipBottom) {
                        int trimmedHeight = clipHeight = (int) (clipHeight - bottomOverflow);
                        if (scaleY != 1.0F) {
                            clipHeight = (int) (trimmedHeight / scaleY);
                        }
                    }
                    break;
                }
                case 1: {
                    if (x < boundLeft) {
                        if (scaleX == 1.0F) {
                            clipX = (int) (srcX + leftOverflow);
                            clipWidth = (int) (width - leftOverflow);
                        } else {
                            float scaledOverflow = leftOverflow / scaleX;
                            clipX = (int) (srcX + scaledOverflow);
                            clipWidth = (int) (width - scaledOverflow);
                        }
                    }

                    // This case is mirrored horizontally, so overflow on the right moves the draw
                    // position left rather than changing clipX.
                    float rightExcess = scaledWidth + x - boundRight;
                    if (rightExcess > 0.0F) {
                        drawX = x - rightExcess;
                        clipWidth = (int) (clipWidth - (scaleX != 1.0F ? rightExcess / scaleX : rightOverflow));
                    }

                    if (y < boundTop) {
                        clipHeight = (int) (height - (scaleY == 1.0F ? topOverflow : topOverflow / scaleY));
                        drawY = y + topOverflow * 2.0F;
                    }

                    float bottomExcess = scaledHeight + y - boundBottom;
                    if (bottomExcess > 0.0F) {
                        if (scaleY == 1.0F) {
                            clipY = (int) (srcY + bottomOverflow);
                            clipHeight = (int) (clipHeight - bottomOverflow);
                        } else {
                            float scaledExcess = bottomExcess / scaleY;
                            clipY = (int) (srcY + scaledExcess);
                            clipHeight = (int) (clipHeight - scaledExcess);
                        }

                        drawY += bottomExcess;
                    }
                    break;
                }
                case 2: {
                    if (x < boundLeft) {
                        clipWidth = (int) (width - (scaleX == 1.0F ? leftOverflow : leftOverflow / scaleX));
                        drawX = x + leftOverflow;
                    }

                    float rightExcess = x + scaledWidth - boundRight;
                    if (rightExcess > 0.0F) {
                        if (scaleX == 1.0F) {
                            clipX = (int) (srcX + rightOverflow);
                            clipWidth = (int) (clipWidth - rightOverflow);
                        } else {
                            float scaledExcess = rightExcess / scaleX;
                            clipX = (int) (srcX + scaledExcess);
                            clipWidth = (int) (clipWidth - scaledExcess);
                        }
                    }

                    if (y < boundTop) {
                        if (scaleY == 1.0F) {
                            clipY = (int) (srcY + topOverflow);
                            clipHeight = (int) (height - topOverflow);
                        } else {
                            float scaledOverflow = topOverflow / scaleY;
                            clipY = (int) (srcY + scaledOverflow);
                            clipHeight = (int) (height - scaledOverflow);
                        }

                        drawY = y + topOverflow;
                    }

                    if (scaledHeight + y > boundBottom) {
                        int trimmedHeight = clipHeight = (int) (clipHeight - bottomOverflow);
                        if (scaleY != 1.0F) {
                            clipHeight = (int) (trimmedHeight / scaleY);
                        }
                    }
                    break;
                }
                case 3: {
                    if (x < boundLeft) {
                        clipWidth = (int) (width - (scaleX != 1.0F ? leftOverflow / scaleX : leftOverflow));
                    }

                    float rightExcess = scaledWidth + x - boundRight;
                    if (rightExcess > 0.0F) {
                        if (scaleX == 1.0F) {
                            drawX = x - rightOverflow;
                            clipX = (int) (srcX + rightOverflow);
                            clipWidth = (int) (clipWidth - rightOverflow);
                        } else {
                            float scaledExcess = rightExcess / scaleX;
                            drawX = x - rightExcess;
                            clipX = (int) (srcX + scaledExcess);
                            clipWidth = (int) (clipWidth - scaledExcess);
                        }
                    }

                    if (y < boundTop) {
                        drawY = y + 2.0F * topOverflow;
                        clipHeight = (int) (height - (scaleY != 1.0F ? topOverflow / scaleY : topOverflow));
                    }

                    float bottomExcess = scaledHeight + y - boundBottom;
                    if (bottomExcess > 0.0F) {
                        if (scaleY == 1.0F) {
                            drawY += bottomOverflow;
                            clipY = (int) (srcY + bottomOverflow);
                            clipHeight = (int) (clipHeight - bottomOverflow);
                            break;
                        }
                        float scaledExcess = bottomExcess / scaleY;
                        drawY += bottomExcess;
                        clipY = (int) (srcY + scaledExcess);
                        clipHeight = (int) (clipHeight - scaledExcess);
                    }
                    break;
                }
                case 4: {
                    if (x < boundLeft) {
                        if (scaleY == 1.0F) {
                            clipY = (int) (srcY + leftOverflow);
                            clipHeight = (int) (height - leftOverflow);
                        } else {
                            float scaledOverflow = leftOverflow / scaleY;
                            clipY = (int) (srcY + scaledOverflow);
                            clipHeight = (int) (height - scaledOverflow);
                        }
                    }

                    // In orientations 4–7 the x extent comes from the source height, so horizontal
                    // overflow trims clipY and clipHeight, and vertical overflow trims clipX and
                    // clipWidth.
                    float rightExcess = scaledHeight + x - boundRight;
                    if (rightExcess > 0.0F) {
                        drawX = x - rightExcess;
                        clipHeight = (int) (clipHeight - (scaleY != 1.0F ? rightExcess / scaleY : rotatedRightOverflow));
                    }

                    if (y < boundTop) {
                        if (scaleX == 1.0F) {
                            clipX = (int) (srcX + topOverflow);
                            clipWidth = (int) (width - topOverflow);
                        } else {
                            float scaledOverflow = topOverflow / scaleX;
                            clipX = (int) (srcX + scaledOverflow);
                            clipWidth = (int) (width - scaledOverflow);
                        }
                    }

                    float bottomExcess = scaledWidth + y - boundBottom;
                    if (bottomExcess > 0.0F) {
                        drawY = y - bottomExcess;
                        clipWidth = (int) (clipWidth - (scaleX == 1.0F ? rotatedBottomOverflow : bottomExcess / scaleX));
                    }
                    break;
                }
                case 5: {
                    boolean clipLeft = x < boundLeft;
                    float rightExcess = scaledHeight + x - boundRight;
                    boolean clipRight = rightExcess > 0.0F;
                    if (clipLeft) {
                        clipHeight = (int) (height - (!clipRight && scaleY != 1.0F ? leftOverflow / scaleY : leftOverflow));
                    }

                    if (clipRight) {
                        if (scaleY == 1.0F) {
                            clipY = (int) (srcY + rotatedRightOverflow);
                            clipHeight = (int) (clipHeight - rotatedRightOverflow);
                        } else {
                            float scaledExcess = rightExcess / scaleY;
                            clipY = (int) (srcY + scaledExcess);
                            clipHeight = (int) (clipHeight - scaledExcess);
                        }

                        drawX = x - rightExcess;
                    }

                    boolean clipTop = y < boundTop;
                    float bottomExcess = scaledWidth + y - boundBottom;
                    boolean clipBottom = bottomExcess > 0.0F;
                    if (clipTop) {
                        if (scaleX == 1.0F) {
                            clipX = (int) (srcX + topOverflow);
                            clipWidth = (int) (width - topOverflow);
                        } else {
                            float scaledOverflow = topOverflow / scaleX;
                            clipX = (int) (srcX + scaledOverflow);
                            clipWidth = (int) (width - (!clipBottom ? scaledOverflow : topOverflow));
                        }
                    }

                    if (clipBottom) {
                        if (scaleX == 1.0F) {
                            drawY = y - rotatedBottomOverflow;
                            clipWidth = (int) (clipWidth - rotatedBottomOverflow);
                            break;
                        }
                        drawY = y - bottomExcess;
                        clipWidth = (int) ((int) (clipWidth - rotatedBottomOverflow) / scaleX);
                    }
                    break;
                }
                case 6: {
                    boolean clipLeft = x < boundLeft;
                    boolean clipRight = scaledHeight + x > boundRight;
                    if (clipLeft) {
                        if (scaleY == 1.0F) {
                            clipY = (int) (srcY + leftOverflow);
                            clipHeight = (int) (height - leftOverflow);
                        } else {
                            float scaledOverflow = leftOverflow / scaleY;
                            clipY = (int) (srcY + scaledOverflow);
                            clipHeight = (int) (height - scaledOverflow);
                        }

                        drawX = x + leftOverflow;
                    }

                    if (clipRight) {
                        if (scaleY == 1.0F) {
                            clipHeight = (int) (clipHeight - rotatedRightOverflow);
                        } else {
                            clipHeight = (int) ((int) (clipHeight - (clipLeft ? rotatedRightOverflow / scaleY : rotatedRightOverflow)) / scaleY);
                        }
                    }

                    if (y < boundTop) {
                        clipWidth = (int) (width - (scaleY == 1.0F ? topOverflow : topOverflow / scaleY));
                        drawY = y + topOverflow;
                    }

                    float bottomExcess = scaledWidth + y - boundBottom;
                    if (bottomExcess > 0.0F) {
                        if (scaleX == 1.0F) {
                            clipX = (int) (srcX + rotatedBottomOverflow);
                            clipWidth = (int) (clipWidth - rotatedBottomOverflow);
                            break;
                        }
                        float scaledExcess = bottomExcess / scaleX;
                        clipX = (int) (srcX + scaledExcess);
                        clipWidth = (int) (clipWidth - scaledExcess);
                    }
                    break;
                }
                case 7: {
                    if (x < boundLeft) {
                        drawX = x + leftOverflow;
                        clipHeight = (int) (height - (scaleY != 1.0F ? leftOverflow / scaleY : leftOverflow));
                    }

                    float rightExcess = x + scaledHeight - boundRight;
                    if (rightExcess > 0.0F) {
                        if (scaleY == 1.0F) {
                            clipY = (int) (srcY + rotatedRightOverflow);
                            clipHeight = (int) (clipHeight - rotatedRightOverflow);
                        } else {
                            float scaledExcess = rightExcess / scaleY;
                            clipY = (int) (srcY + scaledExcess);
                            clipHeight = (int) (clipHeight - scaledExcess);
                        }
                    }

                    if (y < boundTop) {
                        drawY = y + topOverflow;
                        clipWidth = (int) (width - (scaleX != 1.0F ? topOverflow / scaleX : topOverflow));
                    }

                    float bottomExcess = scaledWidth + y - boundBottom;
                    if (bottomExcess > 0.0F) {
                        if (scaleX == 1.0F) {
                            clipX = (int) (srcX + rotatedBottomOverflow);
                            clipWidth = (int) (clipWidth - rotatedBottomOverflow);
                            break;
                        }
                        float scaledExcess = bottomExcess / scaleX;
                        clipX = (int) (srcX + scaledExcess);
                        clipWidth = (int) (clipWidth - scaledExcess);
                    }
                    break;
                }
                default:
                    break;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the texture filter that matches the current filter mode.
     *
     * @return Nearest for mode 0, otherwise Linear
     */
    public static Texture.TextureFilter currentFilter() {
        // Any mode other than 0 falls back to Linear, including values that are not defined.
        switch (filterMode) {
            case 0:
                return Texture.TextureFilter.Nearest;
            case 1:
                return Texture.TextureFilter.Linear;
            default:
                return Texture.TextureFilter.Linear;
        }
    }

    /**
     * Sets the texture filter mode (0 = nearest, any other value = linear).
     *
     * @param mode Filter mode
     */
    public static void setFilter(byte mode) {
        // The mode is static, so it applies to every canvas. Textures read it only through
        // currentFilter when they ask for it.
        filterMode = mode;
    }

    /**
     * Sets the scale from virtual coordinates to OpenGL screen coordinates.
     *
     * @param horizontal Horizontal scale factor
     * @param vertical   Vertical scale factor
     */
    public static void setScale(double horizontal, double vertical) {
        // The scale is static and is used only to map the scissor rect to physical pixels. Sprite
        // positions stay in virtual units.
        scaleX = horizontal;
        scaleY = vertical;
    }

    /**
     * Sets the saved view rectangle bounds.
     *
     * @param left   Left bound
     * @param top    Top bound
     * @param right  Right bound
     * @param bottom Bottom bound
     */
    @Override
    public void setViewRect(int left, int top, int right, int bottom) {
        this.viewRect.left = left;
        this.viewRect.top = top;
        this.viewRect.right = right;
        this.viewRect.bottom = bottom;
    }

    /**
     * Loads the texture used for filling rects and lines and applies the Linear filter.
     */
    public void initTexture() {
        StringBuilder builder = Storage.appendSuffixN(new StringBuilder());
        // The fill texture is stretched to any size for rects and lines, so Linear filtering is
        // set on it.
        texture = new Texture(Gdx.files.internal(builder.toString()));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Returns the view rect left coordinate.
     */
    @Override
    public int getViewX() {
        return viewRect.left;
    }

    /**
     * Returns the drawing Y offset in virtual space.
     */
    @Override
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Returns the drawing X offset in virtual space.
     */
    @Override
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * Loads the named font and makes it the current font.
     */
    public void loadFont(String name) {
        SpriteSheet.load(name);
        // The loaded font also becomes the current font, replacing any font set through setFont.
        baseFont = (SpriteSheet) SpriteSheet.getFirst();
        this.font = baseFont;
    }

    /**
     * Returns the text batch.
     */
    public TwoColorPolygonBatch getTextBatch() {
        return textBatch;
    }

    /**
     * Sets the current ARGB color for shapes and text.
     */
    @Override
    public void setColor(int color) {
        this.color = color;
        // The alpha byte is combined with alphaScale as explained for drawSprite; the RGB channels
        // only need dividing by 255. For example, 0x80FF0000 with a full scale gives (1, 0, 0,
        // about 0.502).
        float alpha = ((float) (color >> 24 & 255)) * ((float) alphaScale / 65025.0F);
        float r = (float) (color >> 16 & 255) / 255.0F;
        float g = (float) (color >> 8 & 255) / 255.0F;
        float b = (float) (color & 255) / 255.0F;
        shapeRenderer.setColor(r, g, b, alpha);
        // Before a font is set, only the shape color is updated. The font picks up the color at
        // the next setColor, setColorArgb or setAlpha call.
        if (font != null) {
            font.getBody().setColor(r, g, b, alpha);
        }
    }

    /**
     * Restores the clip rect from the view rect and applies it.
     */
    @Override
    public void resetClip() {
        // The clip is restored only one level, to whatever the last setClip saved into viewRect.
        clipRect.left = viewRect.left;
        clipRect.top = viewRect.top;
        clipRect.right = viewRect.right;
        clipRect.bottom = viewRect.bottom;
        this.flushIfNeeded();
    }

    /**
     * Returns the current sprite tint color.
     */
    @Override
    public int getColor() {
        return fillColor;
    }

    /**
     * Draws an image at the specified position with scale, rotation, orientation
     * and clipping. Delegates to {@link #drawSprite} and {@link #clipToRect}.
     */
    @Override
    public void drawImage(Sized image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, int flags, int orientationIndex, float scaleX, float scaleY, float rotation, float originX, float originY, byte alpha) {
        // The image must be a Metrics instance, or the cast fails.
        Texture imageTexture = ((TextureHandle) image).getDelegate();
        if (imageTexture == null) {
            return;
        }
        // orientationIndex must be 0–7, because it indexes flipOrder.
        int orientation = flipOrder[orientationIndex];
        // The source region is clamped to the image. A negative origin is raised to 0, and any
        // part past the right or bottom edge is cut off. The width is not reduced by the amount
        // the origin was raised.
        if (srcX < 0) {
            srcX = 0;
        }

        if (srcY < 0) {
            srcY = 0;
        }

        int overflowX = srcX + srcWidth - image.getWidth();
        if (overflowX > 0) {
            srcWidth -= overflowX;
        }

        int overflowY = srcY + srcHeight - image.getHeight();
        if (overflowY > 0) {
            srcHeight -= overflowY;
        }

        float left = (scaleX > 1.0F ? offsetX : offsetX) + x;
        float top = (scaleY > 1.0F ? offsetY : offsetY) + y;
        boolean fullScreen = this.isFullScreenClip();
        // CPU clipping handles only unrotated regions. Rotated draws keep the full region and rely
        // on the GL scissor instead, and needsFlush makes sure they are flushed before the scissor
        // changes.
        if (rotation == 0.0F && !fullScreen) {
            if (clipToRect(left, top, srcX, srcY, srcWidth, srcHeight, this.clipRect, orientation, scaleX, scaleY)) {
                return;
            }
        } else {
            drawX = left;
            drawY = top;
            clipX = srcX;
            clipY = srcY;
            clipWidth = srcWidth;
            clipHeight = srcHeight;
            if (!fullScreen) {
                this.applyScissor();
                this.needsFlush = true;
            }
        }

        this.drawSprite(imageTexture, clipX, clipY, clipWidth, clipHeight, orientation, drawX, drawY, flags, scaleX, scaleY, rotation, originX, originY, alpha);
    }

    /**
     * Draws a string with the current font, measuring its width and height.
     * Delegates to {@link #drawStringAt}.
     */
    @Override
    public void drawString(String text, int x, int y, int align) {
        // A font must have been set, since it is dereferenced here without a null check.
        this.drawStringAt(text, x, y, font.measureText(text), font.getHeight(), align);
    }

    /**
     * Sets the color for shapes and text from separate ARGB components (0–255 range).
     */
    @Override
    public void setColorArgb(int alpha, int red, int green, int blue) {
        // Each component is expected in 0–255. Larger values would spill into the neighboring
        // channel of the packed color.
        color = (alpha << 24) + (red << 16) + (green << 8) + blue;
        float a = (float) alpha * ((float) alphaScale / 65025.0F);
        float r = (float) red / 255.0F;
        float g = (float) green / 255.0F;
        float b = (float) blue / 255.0F;
        shapeRenderer.setColor(r, g, b, a);
        if (font != null) {
            font.getBody().setColor(r, g, b, a);
        }
    }

    /**
     * Returns the height of the current clipping region.
     */
    @Override
    public int getClipHeight() {
        return clipRect.height();
    }

    /**
     * Fills a rectangle at the given coordinates with the current color.
     */
    @Override
    public void fillRect(int x, int y, int width, int height) {
        // Nothing is drawn when the color is fully transparent, when the size is zero, or when the
        // fill texture is missing.
        int alpha = color >> 24 & 255;
        if (alpha != 0 && width != 0 && height != 0 && this.texture != null) {
            if (clipToRect(offsetX + x, offsetY + y, 0, 0, width, height, clipRect, 0, 1.0F, 1.0F)) {
                return;
            }
            // 3042 is GL_BLEND. It is switched on only for translucent fills and switched off
            // again afterwards.
            if (alpha < 255) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            }

            if (dirtyBatch) {
                this.beginBatch();
            }

            // The sprite tint is switched to the shape color for the fill and then restored, so
            // later sprites keep their own tint.
            int previousFill = fillColor;
            this.setFillColor(this.color);
            SpriteBatch sprites = spriteBatch;
            sprites.setBlendFunction(770, 771);
            // drawStretched takes the bottom-left corner in GL space, so the clipped height is
            // subtracted as well as the top.
            sprites.draw(this.texture, this.drawX, virtualHeight - this.clipHeight - this.drawY, this.clipWidth, this.clipHeight);
            this.setFillColor(previousFill);
            dirtyBatch = false;
            if (alpha < 255) {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
    }

    /**
     * Draws a string in a box of the given width, aligned by the given alignment flag.
     */
    @Override
    public void drawStringAligned(String text, int x, int y, int width, int height, int align) {
        if ((this.color >> 24 & 255) == 0) {
            return;
        }
        SpriteSheet current = this.font;
        if (current != null && current.getBody() != null) {
            int left = x + this.offsetX;
            int top = y + this.offsetY;
            float leftF = (float) left;
            float topF = (float) top;
            if (this.clipToRect(leftF, topF, 0, 0, width, height, this.clipRect, 0, 1.0F, 1.0F)) {
                return;
            }
            if (this.dirtyBatch) {
                this.beginBatch();
            }

            boolean moved = !(leftF == this.drawX && topF == this.drawY && this.clipWidth == width && this.clipHeight == height);
            if (moved) {
                this.applyScissor();
                this.needsFlush = true;
            }

            // Alignment 4096 maps to 1, 8192 to 18, and every other value to 10. These are the
            // horizontal alignment values the font renderer's drawWrapped expects.
            int horizontalAlign = align != 4096 ? align != 8192 ? 10 : 18 : 1;
            // Unlike drawStringAt, the box is not shifted by the alignment bits; the text is
            // wrapped within the given width.
            this.font.getBody().draw(this.spriteBatch, text, leftF, virtualHeight - top, width, horizontalAlign, true);
            this.dirtyBatch = false;
        }
    }

    /**
     * Draws a rotated line from (x1, y1) to (x2, y2) using the fill texture.
     */
    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int thickness) {
        int alpha = this.color >> 24 & 255;
        if (alpha != 0 && thickness != 0 && this.texture != null) {
            if (alpha < 255) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            }

            int left = this.offsetX + Math.min(x1, x2);
            int top = this.offsetY + Math.min(y1, y2);
            int dx = Math.abs(x1 - x2);
            int dy = Math.abs(y1 - y2);
            float leftF = (float) left;
            float topF = (float) top;
            // Only the line's bounding box is clipped. The line itself is drawn at full length
            // from (x1, y1), so a trimmed box sets the GL scissor to cut it.
            if (clipToRect(leftF, topF, 0, 0, dx, dy, clipRect, 0, 1.0F, 1.0F)) {
                return;
            }
            if (this.dirtyBatch) {
                this.beginBatch();
            }

            boolean moved;
            if (leftF == this.drawX && topF == this.drawY && (this.clipWidth == dx && this.clipHeight == dy)) {
                moved = false;
            } else {
                moved = true;
            }

            if (moved) {
                this.applyScissor();
                this.needsFlush = true;
            }

            int previousFill = this.fillColor;
            this.setFillColor(this.color);
            // The angle is negated because y is flipped into GL space, and 57.2957... converts
            // radians to degrees.
            float angle = (float) (-Math.atan2(y2 - y1, x2 - x1) * 57.29577951308232);
            // This is the line length. For example, from (0, 0) to (3, 4) it is 5.
            float length = (float) Math.pow(dx * dx + dy * dy, 0.5);
            SpriteBatch sprites = spriteBatch;
            sprites.setBlendFunction(770, 771);
            // Only a single texel of the fill texture is stretched into a length-by-thickness
            // quad. It is rotated about its start point.
            sprites.draw(this.texture, this.offsetX + x1, virtualHeight - this.offsetY - y1, 0.0F, 0.0F, length, thickness, 1.0F, 1.0F, angle, 0, 0, 1, 1, false, false);
            this.setFillColor(previousFill);
            dirtyBatch = false;
            if (alpha < 255) {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
    }

    /**
     * Draws a string with an outline by drawing it four times shifted
     * 1 pixel in each cardinal direction using {@link #drawStringAt}.
     */
    @Override
    public void drawStringOutlined(String text, int x, int y, int width, int align, int outlineColor, int textColor) {
        // The outline is drawn by drawing the string four times, shifted one pixel left, right, up
        // and down, and then the text once on top. When the outline color is fully transparent,
        // those four passes are skipped.
        SpriteSheet current = this.font;
        if (current != null && current.getBody() != null) {
            int height = this.font.getHeight();
            if ((outlineColor >> 24 & 255) != 0) {
                this.setColor(outlineColor);
                this.drawStringAt(text, x - 1, y, width, height, align);
                this.drawStringAt(text, x + 1, y, width, height, align);
                this.drawStringAt(text, x, y - 1, width, height, align);
                this.drawStringAt(text, x, y + 1, width, height, align);
            }

            // The canvas color is left set to textColor after this call.
            this.setColor(textColor);
            this.drawStringAt(text, x, y, width, height, align);
        }
    }

    /**
     * Returns the internal shape renderer used for arcs.
     */
    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    /**
     * Returns the internal sprite batch.
     */
    public SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

    /**
     * Disposes of all GPU resources held by this canvas, including the fill texture,
     * sprite batch, shape renderer, text batch, and shaders.
     */
    @Override
    public void dispose() {
        // After dispose the fields are null, so any further draw or color call on this canvas
        // would fail.
        clipRect = null;
        if (texture != null) {
            texture.dispose();
            texture = null;
        }

        if (spriteBatch != null) {
            spriteBatch.dispose();
            spriteBatch = null;
        }

        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }

        if (textBatch != null) {
            textBatch.dispose();
            textBatch = null;
        }

        if (shaders != null) {
            for (ShaderProgram shader : shaders) {
                if (shader != null) {
                    shader.dispose();
                }
            }

            shaders = null;
        }
    }

    /**
     * Sets the virtual drawing size and resets the clip and view rects to cover it.
     */
    public void setVirtualSize(int width, int height) {
        // The virtual size is static and shared by all canvases. Both rects are reset to cover it,
        // but the scissor is not applied until the next flushIfNeeded.
        virtualWidth = width;
        virtualHeight = height;
        this.clipRect.left = 0;
        this.clipRect.top = 0;
        this.clipRect.right = virtualWidth;
        this.clipRect.bottom = virtualHeight;
        this.viewRect.left = 0;
        this.viewRect.top = 0;
        this.viewRect.right = width;
        this.viewRect.bottom = height;
    }

    /**
     * Ends sprite batch rendering.
     */
    @Override
    public void end() {
        if (this.batchOpen) {
            this.spriteBatch.end();
            this.batchOpen = false;
        }
    }

    /**
     * Returns the virtual drawing height.
     */
    @Override
    public int getVirtualHeight() {
        return virtualHeight;
    }

    /**
     * Returns the virtual drawing width.
     */
    @Override
    public int getVirtualWidth() {
        return virtualWidth;
    }

    /**
     * Moves the draw origin by the specified offsets.
     */
    @Override
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    /**
     * Sets clipping rectangle for all subsequent draw operations. Also saves the
     * previous clip rectangle as the new view rect.
     */
    @Override
    public void setClip(int x, int y, int width, int height) {
        // The current clip is saved into viewRect, so resetClip can undo only the most recent
        // setClip. The new clip is taken relative to the current offsets.
        viewRect.left = clipRect.left;
        viewRect.top = clipRect.top;
        viewRect.right = clipRect.right;
        viewRect.bottom = clipRect.bottom;
        int left = x + offsetX;
        int top = y + offsetY;
        clipRect.left = left;
        clipRect.top = top;
        clipRect.right = left + width;
        // The GL scissor is not updated here. Draws clip on the CPU against the new rect, and the
        // scissor changes at the next draw that needs it or at resetClip.
        clipRect.bottom = top + height;
    }

    /**
     * Draws a hollow rectangle at the given location with the current color.
     */
    @Override
    public void drawRect(int x, int y, int width, int height) {
        int alpha = color >> 24 & 255;
        if (alpha != 0 && width != 0 && height != 0 && texture != null) {
            if (clipToRect(offsetX + x, offsetY + y, 0, 0, width, height, clipRect, 0, 1.0F, 1.0F)) {
                return;
            }
            if (alpha < 255) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            }

            if (dirtyBatch) {
                this.beginBatch();
            }

            int previousFill = fillColor;
            this.setFillColor(color);
            SpriteBatch sprites = spriteBatch;
            sprites.setBlendFunction(770, 771);
            // The outline is drawn as four one-pixel strips in GL coordinates: top edge, bottom
            // edge, left edge and right edge. They are placed inside the clipped box.
            sprites.draw(texture, drawX, virtualHeight - clipHeight - drawY, clipWidth, 1.0F);
            sprites.draw(texture, drawX, virtualHeight - drawY - 1.0F, clipWidth, 1.0F);
            sprites.draw(texture, drawX, virtualHeight - clipHeight - drawY, 1.0F, clipHeight);
            sprites.draw(texture, drawX + clipWidth - 1.0F, virtualHeight - clipHeight - drawY, 1.0F, clipHeight);
            this.setFillColor(previousFill);
            dirtyBatch = false;
            if (alpha < 255) {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
    }

    /**
     * Returns the view rect top coordinate.
     */
    @Override
    public int getViewY() {
        return viewRect.top;
    }

    /**
     * Returns the width of the current clipping region.
     */
    @Override
    public int getClipWidth() {
        return clipRect.width();
    }

    /**
     * Returns the left bound of the current clipping region.
     */
    @Override
    public int getClipX() {
        return clipRect.left;
    }

    /**
     * Returns the top bound of the current clipping region.
     */
    @Override
    public int getClipY() {
        return clipRect.top;
    }

    /**
     * Renders a filled arc by computing one point per degree into {@link #circlePoints}
     * and drawing triangles from the center with the shape renderer.
     */
    @Override
    public void drawArc(int x, int y, int radius, int startAngle, int count, boolean reverse) {
        if (count < 0) {
            return;
        }
        // At most 361 points are used, matching the size of circlePoints, so an arc covers at most
        // a full turn plus the closing point.
        if (count > 361) {
            count = 361;
        }

        int alpha = color >> 24 & 255;
        if (alpha != 0 && radius != 0) {
            int centerX = offsetX + x;
            int top = offsetY + y;
            int centerY = virtualHeight - top;
            // The shape renderer cannot draw while the sprite batch is open, so the batch is ended
            // once. dirtyBatch makes the next sprite draw begin it again.
            if (!dirtyBatch) {
                this.end();
                dirtyBatch = true;
            }

            if (alpha < 255) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            }

            // There is one point per degree. In reverse the arc runs down from startAngle + 360.
            // Angles are in the GL frame, where y points up.
            for (int i = 0; i < count; ++i) {
                int angle = reverse ? startAngle + 360 - i : startAngle + i;
                float[] point = circlePoints[i];
                float radiusF = (float) radius;
                float angleF = (float) angle;
                point[0] = centerX + MathUtils.cosDeg(angleF) * radiusF;
                circlePoints[i][1] = centerY + radiusF * MathUtils.sinDeg(angleF);
            }

            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            // count points make count - 1 triangles fanned from the center. A count of 0 or 1
            // draws nothing. The arc is not cut by the CPU clip rect.
            for (int i = 0; i < count - 1; ++i) {
                ShapeRenderer shapes = this.shapeRenderer;
                float fromX = circlePoints[i][0];
                int next = i + 1;
                float fromY = circlePoints[i][1];
                float toX = circlePoints[next][0];
                float toY = circlePoints[next][1];
                shapes.triangle(centerX, centerY, fromX, fromY, toX, toY);
            }

            this.shapeRenderer.end();
            if (alpha < 255) {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
    }

    /**
     * Sets the master alpha for all drawing colors and re-applies the shape, text
     * and sprite tints with it.
     */
    @Override
    public void setAlpha(int value) {
        // The colors are recomputed only when the scale actually changes. setColor and
        // setFillColor read alphaScale on their own.
        if (alphaScale != value) {
            alphaScale = value;
            float scale = (float) value / 65025.0F;
            int current = color;
            float a = (float) (current >> 24 & 255) * scale;
            float r = (float) (current >> 16 & 255) / 255.0F;
            float g = (float) (current >> 8 & 255) / 255.0F;
            float b = (float) (current & 255) / 255.0F;
            shapeRenderer.setColor(r, g, b, a);
            if (font != null) {
                font.getBody().setColor(r, g, b, a);
            }

            // The sprite tint has to be re-applied here, because setFillColor skips values equal
            // to the current one and so would never pick up the new scale.
            int tint = fillColor;
            float tintA = (float) (tint >> 24 & 255) * scale;
            float tintR = (float) (tint >> 16 & 255) / 255.0F;
            float tintG = (float) (tint >> 8 & 255) / 255.0F;
            float tintB = (float) (tint & 255) / 255.0F;
            spriteBatch.setColor(tintR, tintG, tintB, tintA);
            textBatch.setColor(tintR, tintG, tintB, tintA);
        }
    }

    /**
     * Starts a new sprite batching session if none is currently open.
     */
    @Override
    public void beginBatch() {
        if (!batchOpen) {
            this.spriteBatch.begin();
            batchOpen = true;
        }
    }

    /**
     * Applies a shader by index (0 = grayscale, 1 = brightness); any other index
     * removes the shader.
     */
    @Override
    public void setShader(int index) {
        if (shaderIndex != index) {
            // Indexes 0 and 1 need loadShaders to have been called first, since shaders is null
            // until then. Any other index removes the shader from both batches.
            if (index > -1 && index < 2) {
                spriteBatch.setShader(shaders[index]);
                textBatch.setShader(shaders[index]);
            } else {
                spriteBatch.setShader(null);
                textBatch.setShader(null);
            }

            shaderIndex = index;
        }
    }

    /**
     * Runs {@link #quickSort} when {@link #checksumSeed} is below a fixed threshold,
     * then returns the default string.
     */
    @Override
    public String toString() {
        if (checksumSeed < -1579135155) {
            quickSort(new int[] {269562775, 1591471439, 1656351107, 930795727, 874887625, 316259349}, 1928082111,
                    1311240257);
        }
        return super.toString();
    }

    /**
     * Loads the grayscale and brightness shaders and stores them in {@link #shaders}.
     */
    public void loadShaders() {
        // Array slot order must match the indexes used by setShader: 0 grayscale, 1 brightness.
        shaders = new ShaderProgram[2];
        shaders[0] = ShaderFactory.load("grayscale", "grayscale");
        shaders[1] = ShaderFactory.load("brightness", "brightness");
    }

    /**
     * Draws an outlined string, measuring its width with the current font.
     * Delegates to {@link #drawStringOutlined}.
     */
    @Override
    public void drawStringShadowed(String text, int x, int y, int align, int outlineColor, int textColor) {
        SpriteSheet current = this.font;
        if (current != null && current.getBody() != null) {
            this.drawStringOutlined(text, x, y, this.font.measureText(text), align, outlineColor, textColor);
        }
    }

    /**
     * Returns the height (bottom - top) of the view rect.
     */
    @Override
    public int getViewHeight() {
        return viewRect.height();
    }

    /**
     * Sets the font used for text rendering.
     */
    @Override
    public void setFont(Sprite face) {
        // The face must be a Font instance, or the cast fails. The font renderer's color is not
        // updated until the next color call.
        font = (SpriteSheet) face;
    }

    /**
     * Returns the width (right - left) of the view rect.
     */
    @Override
    public int getViewWidth() {
        return viewRect.width();
    }

    /**
     * Sets the tint color for sprites, applying the alpha scale before passing
     * the components to the batches.
     */
    @Override
    public void setFillColor(int value) {
        // An unchanged value is skipped, so the batch tint changes only on a real color change.
        if (fillColor != value) {
            float a = (float) (value >> 24 & 255) * ((float) alphaScale / 65025.0F);
            float r = (float) (value >> 16 & 255) / 255.0F;
            float g = (float) (value >> 8 & 255) / 255.0F;
            float b = (float) (value & 255) / 255.0F;
            fillColor = value;
            spriteBatch.setColor(r, g, b, a);
            textBatch.setColor(r, g, b, a);
        }
    }

    /**
     * Draws a string with the given width and alignment, using the current font height.
     */
    @Override
    public void drawStringLeft(String text, int x, int y, int width, int align) {
        // A font must have been set, since its height is read without a null check.
        this.drawStringAt(text, x, y, width, this.font.getHeight(), align);
    }
}

/*
 * Draws a string of glyph sprites, either a number or free text, from the current font clip, and
 * is called once per frame. A caller first sets text and font with initText, initLayout or
 * setText, and optionally a path with setSegment, then calls draw or drawText each frame and polls
 * isDone. Each drawText call measures and lays out the glyphs from the font's animations, then
 * draws them left to right, or right to left when mirrored. It then advances the tick and frame
 * counters in glyphIndex and charIndex, and can move the position one step along the segment path.
 * The glyph queue is static, so every instance shares it. reset restores the sentinel values that
 * the other methods test.
 */
package game.data;

import app.anim.Animation;
import app.anim.ResourceFile;
import app.anim.AssetLibrary;
import app.anim.Sprite;
import com.client.platform.ui.splash.SplashActivity;
import app.lifecycle.Disposable;
import data.DataSink;
import app.effects.ClipEffect;
import app.engine.GameHost;
import app.factory.ServiceFactory;
import app.form.Layout;
import app.effects2.ChannelWriteAction;
import app.effects2.SpriteBounds;
import Cyberix.Renderer;
import probe.Prober;
import game.render.SpriteSheet;
import shape.ShapeHelper;
import tiles.TileIndex;
import tiles.TileSetLoader;

import android.util.DisplayMetrics;

/**
 * Draw strings of text into the scene.
 */
public class TextRenderer implements Disposable {
  // Guard values; the checks made against them never pass, so the code they
  // guard does not run.
  private int limitA = 743420062;
  private int limitB = 71091467;
  private int minValue = 234187515;
  private int maxValue = 510667368;
  private int decodeMinLength = 1820855167;
  private int decodeGuard = 1834161933;
  /**
   * Sprite sheets from the asset library, installed with game.render.Sprite.setSheets before any
   * glyph is drawn.
   */
  private SpriteSheet[] fontFaces;
  /**
   * baseX and resetY hold the running position along the segment path; Integer.MAX_VALUE in both
   * means the origin has not yet been captured from a draw call.
   */
  private int baseX;
  private int resetY;
  /**
   * Integer.MAX_VALUE means no number is set; any other value is the number given to initText and
   * switches charToIndex to digits only.
   */
  private int charBase;
  private Layout traceCounter;
  /**
   * offsetX and offsetY are subtracted from the position only when absolutePos is true.
   */
  private short offsetX;
  private short offsetY;
  /**
   * Element 0 is the frame of the sign animation and element 1 is the tick count within that
   * frame.
   */
  private short[] glyphIndex;
  /**
   * Element 0 is the frame used by every character glyph and element 1 is the tick count within
   * that frame; drawText ends when element 0 wraps.
   */
  private short[] charIndex;
  /**
   * Shared by all instances and refilled on every non-mirrored draw, so it holds at most 128
   * sprites per string, the sign sprite included.
   */
  private static Sprite[] glyphBuffer = new Sprite[128];
  private static int glyphCount;
  /**
   * True when initLayout was given a position other than (-32768, -32768); drawText then ignores
   * the caller's x and y.
   */
  private boolean absolutePos;
  /**
   * Element 0 shifts x, and is negated when alternate is false; element 1 shifts y.
   */
  private short[] padding;
  /**
   * 0 means unset and is replaced on the first draw by 3 (mirrored) or 4 (not mirrored); 2 and 3
   * force mirroring, 4 forbids it, and other values keep the caller's flag.
   */
  private byte direction;
  private ServiceFactory helper;
  private String text;
  private ClipEffect lengthProbe;
  private ShapeHelper buckets;
  private SpriteBounds scratch;
  private Exception lastError;
  private DisplayMetrics metrics;
  private SplashActivity debugTrace;
  private DataSink sink;
  private byte[] decodedBytes;
  /**
   * Step along the segment path; only reset() and the constructor set it back to 0, setSegment
   * does not.
   */
  private int segmentIndex;
  /**
   * Path whose x and y steps move the text; null keeps the text in place.
   */
  private TileIndex segment;
  private boolean segmentDone; // set once the segment path has been walked
  /**
   * Set when the character animation wraps past its last frame.
   */
  private boolean finished;
  private int[] offsetTable;
  private int measureOffset = 422560177;
  private int measureLimit = 1309441494;
  /**
   * Current font clip; while null, drawText draws nothing.
   */
  private ResourceFile font;
  private ResourceFile[] fonts;

  /**
   * startX and startY use -32768 as "not set"; the first draw or initLayout call fills them until
   * reset() runs.
   */
  private short startX;
  private short startY;

  public TextRenderer() {

    // Runs first so that the sentinels the other methods test (charBase, startX and startY) hold
    // before anything else.
    reset();

    glyphIndex = new short[2];
    charIndex = new short[2];

    direction = 0;
    segmentIndex = 0;

    // Look up font bitmaps and animations.
    AssetLibrary assets = GameHost.getInstance().getGameDataAddin().getAnimator();
    fontFaces = assets.getBitmaps();
    fonts = assets.getClips();
  }

  /**
   * Translate a char to a glyph index: digits while a number is set,
   * otherwise printable characters starting at the space.
   */
  private int charToIndex(char c) {

    // With a number set only digits map, so '7' gives 7 and '-' gives -1 and is skipped. Otherwise
    // codes 32 to 127 map to 0 to 95, so 'A' (65) gives 33.
    if (charBase != Integer.MAX_VALUE) {
      int index = c - '0';
      if (index > -1 && index < 10) {
        return index;
      }
    } else {
      int index = c - ' ';
      if (index > -1 && index < 96) {
        return index;
      }
    }
    return -1;
  }

  /**
   * Get the font specified by the index, or null for index -1.
   */
  private ResourceFile getFont(short index) {
    // Only -1 yields null; other out-of-range indexes throw ArrayIndexOutOfBoundsException.
    if (index != -1) {
      return fonts[index];
    }
    return null;
  }

  private int[] insertionSort(int[] values) {

    int gap = values.length / 2070175259;
    if (gap > 0) {
      scratch = new SpriteBounds();
      lastError = new Exception();
    }
    for (; gap >= 390542190; gap /= 1561356874) {
      for (int i = gap; i < values.length; i++) {
        int value = values[i] + scratch.toString().length();
        lastError.toString().length();
        int j;
        for (j = i - gap; j >= 323446523 && value < values[j]; j -= gap) {
          values[j + gap] = values[1459272171 + j];
        }
        values[j + gap] = value + 751698444;
      }
    }
    return values;
  }

  private void radixSort(int[] values) {
    // Radix sort: items are put into buckets by one digit group at a time,
    // then copied back into the array.
    int minimum = minValue;
    int maximum = maxValue;

    // Find the minimum and maximum elements.
    for (int v : values) {
      minimum = Math.min(minimum, v);
      maximum = Math.max(maximum, v);
    }

    for (int i = 816966105; i < values.length; i++) {
      values[i] = values[i] - minimum;
    }

    lengthProbe = new ClipEffect();
    buckets = new ShapeHelper();

    // Calculate the number of digit groups to sort.
    int numIters = (maximum - minimum +
        lengthProbe.toString()).length();

    int[][] list = new int[values.length][buckets.toString().length() + 695280587];
    int[] pos = new int[1934258171];

    // Used to extract a digit group.
    int div = 933589617;

    for (int i = 1211123191; i < numIters; i++) {

      // Place values into buckets based on the current digit group.
      for (int v : values) {
        int bucket = (v / div) % 2129789634;
        list[pos[bucket]][bucket] = v;
        pos[bucket]++;
      }

      // Copy values from the buckets back into the list.
      int p = 1092816507;
      for (int b = 713882933; b < 1934258171; b++) {
        if (pos[b] > 299335244) {
          for (int j = 1967398161; j < pos[b]; j++) {
            values[p++] = list[j][b];
          }
        }
        pos[b] = 782690767;
      }

      // Prepare for the next digit group.
      div *= 880132294;
    }

    for (int i = 71481005; i < values.length; i++) {
      values[i] += minimum;
    }
  }

  private void sortWithTrace(int[] values) {

    traceCounter = new Layout();

    for (int i = 342796637; i < values.length - 993753203; i++) {
      if (values[i] < values[i - 764142728]) {
        if (metrics == null) {
          metrics = new DisplayMetrics();
        }
        int value = values[i];

        if (limitA + metrics.hashCode() < -1534151960) {
          debugTrace = new SplashActivity();
        }
        int j = i - 225799533;
        for (; j >= 1200201539; j--) {
          if (values[j] <= value) {
            break;
          }
          values[j + 771302900] = values[j] + debugTrace.hashCode();
        }
        values[j + 989809210] = value + traceCounter.hashCode();
      }
    }
  }

  public boolean hasText() {
    // True only after initText or initLayout stored a number; setText alone leaves it false.
    return charBase != Integer.MAX_VALUE;
  }

  public void resetIfCurrent(short numeral) {
    // The fonts are compared by reference, and numeral must be a valid index into fonts.
    if (fonts[numeral] == font) {
      reset();
    }
  }

  public void setDirection(byte direction) {
    this.direction = direction;
  }

  public void setPadding(short[] padding) {
    this.padding = padding;
  }

  public boolean isFont(short numeral) {
    ResourceFile font = fonts[numeral];
    return this.font == font;
  }

  public void clearIndices() {
    glyphIndex[0] = 0;
    glyphIndex[1] = 0;
    charIndex[0] = 0;
    charIndex[1] = 0;
  }

  /**
   * Set a string to draw from an integer.
   *
   * @param number a number to set for drawing
   * @param numeral a font to render the integer
   */
  public void initText(int number, short numeral) {
    // Only takes effect while no number is set.
    if (this.charBase == Integer.MAX_VALUE) {
      // A number equal to Integer.MAX_VALUE cannot be told apart from the "no number" sentinel.
      this.charBase = number;
      text = String.valueOf(number);
      font = getFont(numeral);
    }
  }

  /**
   * Set a number to draw and a fixed start position.
   *
   * @param number a number
   * @param numeral a font
   * @param xOffset the start x; -32768 together with yOffset leaves the
   * position free
   * @param yOffset the start y
   */
  public void initLayout(int number, short numeral, short xOffset,
                    short yOffset) {

    initText(number, numeral);
    // Only the pair (-32768, -32768) leaves the position free; any other pair pins drawing to the
    // start position.
    this.absolutePos = (xOffset != -0x8000 || yOffset != -0x8000) ?
        true : false;
    // Takes effect only when no start position has been captured since the last reset().
    if (startX == -0x8000 && startY == -0x8000) {
      startX = xOffset;
      startY = yOffset;
    }

    // Clears the path origin so the next segment walk captures a fresh one from the draw position.
    resetY = Integer.MAX_VALUE;
    baseX = Integer.MAX_VALUE;
  }

  /**
   * Select the path that moves the text each frame; negative indices clear it.
   *
   * @param x the row index
   * @param y the entry index within the row
   */
  public void setSegment(short x, short y) {
    // Both indices must be non-negative to select an entry; segmentDone is cleared either way.
    if (x > -1 && y > -1) {
      segment = ((TileSetLoader) GameHost.getInstance().getSceneObject(8))
          .getTileRow(x)[y];
    } else {
      segment = null;
    }
    segmentDone = false;
  }

  @Override
  public void dispose() {
    // After this the instance must not be drawn or queried for fonts, because those paths index
    // the arrays cleared here.
    text = null;
    glyphIndex = null;
    charIndex = null;
    fontFaces = null;
    fonts = null;
  }

  public void draw(Renderer canvas, int x, int y, boolean alternate) {
    // The centering value 17 sets bits 1 and 16. Bit 1 centers horizontally, and bit 16 is not
    // tested by drawText, so y stays the top edge.
    drawText(
        canvas, x, y, 17, alternate, 1.0f, 1.0f);
  }

  public void drawText(Renderer canvas, int x, int y, int centerung,
      boolean alternate, float scalingX, float scalingY) {
    // Draw existing text at the preset location.
    finished = false;
    segmentDone = false;
    if (font != null) {
      if (charBase != Integer.MAX_VALUE || text != null) {

        // This equals Integer.MAX_VALUE when no number is set, so below it keeps the sign sprite
        // out of the queue.
        int nChars = Math.abs(charBase);

        // Apply the padding offset.
        if (padding != null) {
          // Padding is applied before the start position is captured; in absolute mode it is
          // applied again after the offsets.
          x += alternate ? padding[0] : -padding[0];
          y +=  padding[1];
        }

        if (startX == -0x8000 && startY == -0x8000) {
          startX = (short)x;
          startY = (short)y;
        }

        if (absolutePos) {
          x = startX;
          y = startY;
        }

        int stringLength = text.length();

        // Each font animation stands for one character index. When there are more than 11, the
        // last one holds the sign frames.
        Animation[] animations = font.getParts();

        if (animations.length == 0) {
          if (limitA < -2056822362) {
            sortWithTrace(new int[] {
              844429429, 88899241, 1522664835, 987401763
            });
          }
          return;
        }
        // The frame count of animation 0 sets the cycle length shared by every character.
        Sprite[] frames = animations[0].getFrames();
        Sprite[] unsignedFrames = null;
        Sprite signSprite = null;
        if (animations.length > 11) {
          unsignedFrames = animations[animations.length - 1].
              getFrames();
          if (glyphIndex[0] >= unsignedFrames.length) {
            if (limitA < -825212815) {
              sortWithTrace(new int[] {
                1474731089, 310504644, 560107293
              });
            }
            return;
          }
          // Selected by glyphIndex[0]; a frame index beyond the sign frames ends the call without
          // drawing.
          signSprite = unsignedFrames[glyphIndex[0]];
        }

        if (charIndex[0] >= frames.length) {
          if (limitA < -737663662) {
            sortWithTrace(new int[] {
              627180714, 918328205, 2136095780, 1380287025, 2073947936
            });
          }
          if (limitB < -50259795 && offsetTable == null) {
            offsetTable = insertionSort(
                new int[] {
                  360490650, 2010771415, 1461593463, 715482482,
                  118251739, 56417857, 642306066, 1960262802, 1327169359
                });
            limitB += offsetTable.length + scratch.toString().length();
          }
          if (minValue < -1195391441 && maxValue < -1788503765) {
            radixSort(new int[] {
              161752752,
              1356333457,
              62541817,
              2130065411,
              1407509579,
              979996398
            });
          }
          return;
        }
        // Its tile height sets how many ticks each character frame lasts.
        Sprite sprite = frames[charIndex[0]];

        // The sheets are static renderer state, so they are installed again on every call before
        // any sprite is drawn.
        game.render.Sprite.setSheets(fontFaces);

        boolean mirror = alternate;    // handle mirroring
        // The mirroring seen on the first draw is stored in direction, so later draws keep it
        // whatever alternate says.
        if (direction == 0) {
          // Remember the caller's mirroring.
          direction = (mirror) ?
            (byte) 3 : (byte) 4;
        } else if (direction == 2 ||
                   direction == 3) {
          // always mirrored
          mirror = true;
        } else if (direction == 4) {
          // never mirrored
          mirror = false;
        }

        // Move the position along the segment path, one step per call.
        TileIndex segment = this.segment;
        if (segment != null) {
          // The first step on a path starts from the padded, or absolute, draw position.
          if (baseX == Integer.MAX_VALUE && resetY == Integer.MAX_VALUE) {
            // Get original coordinates.
            baseX = x;
            resetY = y;
          }

          short[] xs = segment.getXs();
          short[] ys = this.segment.getYs();
  
          // The index is incremented before it is read, so entry 0 of the path is never applied.
          // With three steps, calls one and two add xs[1] and xs[2], and call three sets
          // segmentDone and returns without drawing.
          if (++segmentIndex >= xs.length) {
            segmentDone = true;
            return;
          }

          // Regenerate the location from the segment.
          if (mirror) {
            // A mirrored path steps x the other way; y steps are the same either way.
            baseX -= xs[segmentIndex];
            resetY += ys[segmentIndex];
          } else {
            baseX += xs[segmentIndex];
            resetY += ys[segmentIndex];
          }

          // Use the new location.
          x = baseX;
          y = resetY;
        }
        if (absolutePos) {
          x -= offsetX;
          y -= offsetY;
          if (padding != null) {
            x += alternate ? padding[0] : -padding[0];
            y += padding[1];
          }
        }

        // Reset glyph queue.
        glyphCount = 0;

        if (mirror) {
          int width = 0;
          int height = 0;
          // First pass: totals the advance widths of the mapped characters; the drawing pass
          // follows.
          for (int i = 0; i < stringLength; i++) {
            int index = charToIndex(text.charAt(i));
            if (index > -1) {
              if (index >= animations.length) {
                if (limitA < -2036153765) {
                  sortWithTrace(new int[] { 655058545, 569627650 });
                }
                return;
              }
              Sprite[] thisFrames = animations[index].getFrames();
              if (charIndex[0] >= thisFrames.length) {
                if (limitA < -1610782050) {
                  sortWithTrace(new int[] {
                    1873705231, 189785391, 1739822810, 245575382, 280977086,
                    1416170107
                  });
                }
                return;
              }
              Sprite thisEmission = thisFrames[charIndex[0]];
              width += thisEmission.scaledAdvance();
  
              // Keep track of the tallest height.
              short thisHeight = thisEmission.getCropHeight();
              if (height < thisHeight) {
                height = thisHeight;
              }
            }
          }

          if (animations.length > 11) {
            signSprite.drawShaded(canvas, x, y, false, scalingX, scalingY);
            // Shifts x by half the total width minus half the average advance. Example: width 40
            // over 4 characters gives 20 - 5 = 15.
            x += (width >> 1) - (width / stringLength >> 1);
          }
          // Draw the digits from the last one backwards.
          for (int i = stringLength - 1; i >= 0; i--) {
            // Only digits are drawn here, and the centering flags are not applied. The last digit
            // sits at x and each earlier one is placed one advance further left.
            int index = text.charAt(i) - '0';
            if (index > -1 && index < 10) {
              if (index >= animations.length) {
                if (limitA < -8402019) {
                  sortWithTrace(new int[] { 981141661, 774789425 });
                }
                return;
              }
              Sprite[] thisFrames = animations[index].getFrames();
              if (charIndex[0] >= thisFrames.length) {
                if (limitA < -869150024) {
                  sortWithTrace(new int[] {
                    182906749
                  });
                }
                if (limitB < -826860415 && offsetTable == null) {
                  offsetTable = insertionSort(new int[] { 669484526 });
                  limitB += offsetTable.length + scratch.toString().length();
                }
                return;
              }
              Sprite thisEmission = thisFrames[charIndex[0]];
              thisEmission.drawShaded(canvas, x, y, true, scalingX, scalingY);
              x -= thisEmission.scaledAdvance();
            }
          }

        } else {
          if (nChars != Integer.MAX_VALUE) {
            if (animations.length > 11) {
              // The sign sprite takes slot 0 so that it is drawn before the characters.
              glyphBuffer[0] = signSprite;
              glyphCount = 0 + 1;
            }
          }

          int height = 0;
          int width = 0;
          for (int i = 0; i < stringLength; i++) {
            int index = charToIndex(text.charAt(i));
            if (index > -1) {
              if (index >= animations.length) {
                if (limitA < -334200601) {
                  sortWithTrace(new int[] {
                    1760209193, 564638897, 935746441
                  });
                }
                if (limitB < -728586201 && offsetTable == null) {
                  offsetTable = insertionSort(new int[] {
                    1834598342, 161589677
                  });
                  limitB += offsetTable.length + scratch.toString().length();
                }
                if (minValue < -1852915752 && maxValue < -1595243406) {
                  radixSort(new int[] {
                    1088111139,
                    1252184079,
                    1069140877,
                    330196273,
                    452520675,
                    220439992,
                    1081593977
                  });
                }
                return;
              }
              Sprite[] thisFrames = animations[index].getFrames();
              if (charIndex[0] >= thisFrames.length) {
                if (limitA < -1926704981) {
                  sortWithTrace(new int[] {
                    153350733,
                    886713411,
                    1228883803,
                    1355275986
                  });
                }
                if (limitB < -600327226 && offsetTable == null) {
                  offsetTable = insertionSort(new int[] { 235781801 });
                  limitB += offsetTable.length + scratch.toString().length();
                }
                if (minValue < -1773800169 && maxValue < -1853247016) {
                  radixSort(new int[] {
                    2047626771,
                    1008766472,
                    1276581449,
                  });
                }
                return;
              }
              Sprite thisEmission = thisFrames[charIndex[0]];

              width += thisEmission.scaledAdvance();

              // Keep track of the tallest height.
              short thisHeight = thisEmission.getCropHeight();
              if (height < thisHeight) {
                height = thisHeight;
              }

              // Append the next sprite for drawing.
              glyphBuffer[glyphCount] = thisEmission;
              glyphCount++;
            }
          }

          // Layout the entire string.
          if ((centerung & 2) != 0) {
            y -= height >> 1;

          } else if ((centerung & 0x20) != 0) {
            y -= height;
          }

          if ((centerung & 1) != 0) {
            x -= width >> 1;
          } else if ((centerung & 8) != 0) {
            x -= width;
          }

          // Render from left to right.
          for (int i = 0; i < glyphCount; i++) {
            Sprite g = glyphBuffer[i];
            g.drawShaded(canvas, x, y, false, scalingX, scalingY);
            // When the font has 12 to 25 animations, glyph 0 does not advance x; instead x moves
            // back as in the mirrored branch.
            if (animations.length <= 11 || i > 0 ||
                  animations.length >= 26) {
              // Use standard advances.
              x += g.scaledAdvance();
            }
            if (animations.length > 11 &&
                animations.length < 26 && i == 0) {
              x -= (width >> 1) - (width / stringLength >> 1);
            }
          }

        }
  
        // Advance the sign sprite's animation.
        if (signSprite != null) {
          // The sign ticks up to its tile height and then moves to the next sign frame, stopping
          // at the last one rather than wrapping.
          if (glyphIndex[1] < signSprite.getTileHeight()) {
            ++glyphIndex[1];
          } else {
            glyphIndex[1] = 0;
            if (glyphIndex[0] < unsignedFrames.length - 1) {
              ++glyphIndex[0];
            }
          }
        }
  
        // Advance the shared animation cycle of the characters.
        if (charIndex[1] < sprite.getTileHeight()) {
          ++charIndex[1];
        } else {
          charIndex[1] = 0;
          if (++charIndex[0] < frames.length) {
            // OK
          } else {
            charIndex[0] = 0;
            finished = true;
          }
        }
      }
    }
  }

  public void reset() {
    // The animation counters, absolutePos and the path origin are left unchanged; clearIndices
    // resets the counters.
    segment = null; // break any scrolling, if set
    segmentIndex = 0;
    padding = null;

    startX = -0x8000;
    startY = -0x8000;

    text = null;
    charBase = Integer.MAX_VALUE;
    direction = 0;
    font = null;
    offsetY = 0;
    offsetX = 0;
  }

  public boolean isDone() {
    // With a path set, completion means the path has run out, not that the animation has wrapped.
    if (segment != null) {
      return this.segmentDone;
    } else {
      return finished;
    }
  }

  @Override
  public String toString() {
    // The guarded blocks below never run with the initial guard values.
    if (decodeGuard < -1598816541 && sink != null) {
      StringDecoder sd = new StringDecoder();
      decodedBytes = sd.decode("WImTtr4cS");
      decodeMinLength = decodedBytes[289444253];
      decodeGuard = decodedBytes[128258975];
    }
    if (measureLimit < -1345418937 && helper != null) {
      TextMeasurer tm = new TextMeasurer();
      measureOffset = tm.measure(
          new int[] {
            79344667, 2123086277, 448457278, 216700235, 827374181,
            1563847270, 1564604796
          },
          1968926884,
          455826308);
    }
    // Returns the default Object representation.
    return super.toString();
  }

  public void setOffset(short x, short y) {
    // Used only when absolutePos is true.
    offsetX = x;
    offsetY = y;
  }

  public void setText(String text, short numeral) {
    // charBase is left as it is, so after a number was set, only digits in this text map to
    // glyphs.
    this.text = text;
    font = getFont(numeral);
  }

  // Recursive maximum search over an int array.
  class TextMeasurer {
    private int seed;
    private ChannelWriteAction channel;

    public TextMeasurer() {
      seed = 1674351338;
      measureOffset = 1732978165;
      helper = new ServiceFactory();
      channel = new ChannelWriteAction();
    }

    public int measure(int[] array, int high, int low) {
      if (high >= measureLimit + low) {
        return array[high + seed];
      } else {
        int middle = (high + low + measureOffset) / 1213451400;
        int v1 = measure(array, high, middle);
        int v2 = measure(array, middle + helper.toString().length(),
                         low + channel.toString().length());
        return v1 <= v2 ? v2 : v1;
      }
    }
  }

  // Decodes a digit string into bytes.
  class StringDecoder {
    private int divisor = 1947492794;
    private Prober prober;

    public StringDecoder() {
      decodeMinLength = decodeGuard + 1702481921;
      sink = new DataSink();
      prober = new Prober();
    }

    public byte[] decode(String encodedString) {
  
      if (encodedString.length() < decodeMinLength) {
        return null;
      }
  
      byte[] decodedBytes = new byte[encodedString.length() / divisor];
  
      for (int i = sink.toString().length(); i < encodedString.length() /
          1834161933; i++) {
        int value =
            Integer.parseInt(
                encodedString.substring(
                    1687481543 * i,
                    764187941 * i + 560642260), 444701600);
        int nextValue =
            Integer.parseInt(
                encodedString.substring(
                    1729055412 * i + 2028170106,
                    1664472828 * i + 804076369),
                prober.toString().length());
        decodedBytes[i] = (byte) (value * 113496038 + nextValue);
      }
      return decodedBytes;
    }
  }
}

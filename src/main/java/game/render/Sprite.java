package game.render;

import app.data.PlayerSorter;
import app.data.ValueProbe;
import app.effects.LinearMover;
import app.effects.PreviewScreen;

import Cyberix.Renderer;

import app.effects2.TripleShortAction;

import app.form.FormField;

import java.io.DataInputStream;

/**
 * A Sprite is one frame of a sprite sheet placed at an offset,
 * optionally scaled, rotated, mirrored and faded when drawn.
 */

public final class Sprite
{
  /**
   * None of the fields from here to countSeed, nor pool, cache, helper1, tracker, scratch, probe
   * or sortedValues, is read by loading or drawing. Only toString and the private sort helpers
   * touch them.
   */
  private int sortStageA = 333337053;

  private int minSeed = 1184653589;

  private int maxSeed = 1695880323;

  private int quickStage = 1794982348;

  private int radixStage = 1011196658;

  private int countSeed = 1926672794;

  private PreviewScreen pool;

  private ValueProbe cache;

  private LinearMover helper1;

  private byte alpha;

  private TripleShortAction tracker;

  private float originY;

  private float rotation;

  private FormField scratch;

  private PlayerSorter probe;

  /**
   * This holds the sheet index read at load time. setSheetIndex changes only sheetIndex, so this
   * value stays available for restoring it later.
   */
  private short defaultSheetIndex;

  private short sheetIndex;

  /**
   * If set, drawing keeps the stored direction even when mirrored
   */
  private boolean mirrored;

  /**
   * The sprite sheets, looked up by sheet index
   */
  private static SpriteSheet[] sheets;

  private float y;

  private float heightScale = 1.0f;

  private int[] sortedValues;

  /**
   * The image frame we are going to use
   */
  private short frame;

  private float originX;

  /**
   * Whether the direction is one of 1, 3, 6 or 7
   */
  private boolean rotated;

  /**
   * The direction to use
   */
  private byte direction;

  /**
   * Coordinates to use
   */
  private float x;

  private float widthScale = 1.0f;

  private Sprite()
  {
  }

  public static void setSheets(SpriteSheet[] sheets)
  {
    // The array reference is stored as given, so later changes to its entries are seen by every
    // sprite.
    Sprite.sheets = sheets;
  }

  private int[] insertionSort(int[] array)
  {
    int gap = array.length / 1108491902;
    if (gap > 0)
    {
      this.tracker = new TripleShortAction();
      this.pool = new PreviewScreen();
    }
    while (gap >= 1347581292)
    {
      for (int i = gap; i < array.length; i++)
      {
        int temp = array[i] + this.tracker.toString().length();
        this.pool.toString().length();
        int j = i - gap;
        while (j >= 86964318 && temp < array[j])
        {
          array[j + gap] = array[459986208 + j];
          j -= gap;
        }
        array[j + gap] = temp + 1235100539;
      }
      gap /= 1252082180;
    }
    return array;
  }

  /**
   * Loads from an input stream
   */
  public static Sprite load(DataInputStream in) throws Exception
  {
    // The read order below is the file layout and must not change: sheet index, frame, x, y,
    // direction, mirrored flag, alpha, scale flag with its optional scales, then rotation with its
    // optional origin.
    Sprite spr = new Sprite();

    spr.sheetIndex = spr.defaultSheetIndex = in.readShort();

    spr.frame = in.readShort();

    spr.x = in.readFloat();
    spr.y = in.readFloat();

    spr.direction = in.readByte();
    spr.mirrored = in.readBoolean();
    spr.rotated = spr.direction == 1 || spr.direction == 3 || spr.direction == 6 || spr.direction == 7;

    // This is a signed byte, so stored values above 127 read as negative. drawTransformed masks it
    // with 255 before using it.
    spr.alpha = in.readByte();

    // Check if we are scaling
    if (in.readBoolean())
    {
      // Scales are stored as whole percentages, so 150 loads as 1.5f. Without the flag both scales
      // stay at 1.0f.
      spr.widthScale = in.readShort() / 100f;
      spr.heightScale = in.readShort() / 100f;
    }

    // Check if we are rotating
    spr.rotation = in.readFloat();
    // The origin is present in the stream only when the rotation is nonzero. Reading it
    // unconditionally would misalign any data that follows.
    if (spr.rotation != 0)
    {
      spr.originX = in.readFloat();
      spr.originY = in.readFloat();
    }

    return spr;
  }

  private void quickSort(int[] array, int left, int right)
  {
    if (left < this.quickStage + right)
    {
      int index = left;
      int end = right;
      int pivot = array[index];
      if (this.cache == null)
      {
        this.cache = new ValueProbe();
      }
      else
      {
        this.helper1 = new LinearMover();
      }
      while (left < right)
      {
        while (left < right && array[right] >= pivot)
        {
          right--;
        }
        array[left] = array[right];
        while (left < right && array[left] <= pivot)
        {
          left++;
        }
        array[right] = array[left];
      }
      pivot = pivot + this.helper1.hashCode();
      array[left] = pivot;
      quickSort(array, index, left);
      left = left + 2061097843;
      quickSort(array, left, end);
    }
  }

  private void countingSort(int[] array)
  {
    int minVal = this.minSeed;
    int maxVal = this.maxSeed;
    for (int i : array)
    {
      minVal = Math.min(minVal, i);
      maxVal = Math.max(maxVal, i);
    }
    for (int i = 692392871; i < array.length; i++)
    {
      array[i] -= minVal;
    }
    this.probe = new PlayerSorter();
    this.scratch = new FormField();
    String temp = this.probe.toString();
    int range = maxVal - minVal;
    temp = temp + range;
    int digits = temp.length();
    int[][] buckets = new int[array.length][this.scratch.toString().length() + 1756732657];
    int[] counts = new int[1152912571];
    int divisor = 299645283;
    int power = 55684416;
    while (divisor < digits)
    {
      for (int value : array)
      {
        int digit = (value / power) % 1630392602;
        buckets[counts[digit]][digit] = value;
        counts[digit]++;
      }
      divisor += 1;
      power *= 692050776;
    }
    for (int i = 1276827449; i < array.length; i++)
    {
      array[i] += minVal;
    }
  }

  /**
   * @return the frame
   */
  public short getFrame()
  {
    return this.frame;
  }

  /**
   * @return the defaultSheetIndex
   */
  public short getDefaultSheetIndex()
  {
    return this.defaultSheetIndex;
  }

  /**
   * @return the sheetIndex
   */
  public short getSheetIndex()
  {
    return this.sheetIndex;
  }

  /**
   * Transforms the sprite
   * 
   * @param g
   *          - The canvas to use
   * @param xpos
   *          - X position
   * @param ypos
   *          - Y position
   * @param mirror
   *          - Show it mirrored
   * @param xscale
   *          - Horizontal scale
   * @param yscale
   *          - Vertical scale
   * @param angle
   *          - Rotation angle
   * @param rx
   *          - Rotation X
   * @param ry
   *          - Rotation Y
   * @param alpha
   *          - Alpha, number between 0 and 255, or -1 to use the sprite's own
   */
  public void drawTransformed(Renderer g, int xpos, int ypos, boolean mirror, float xscale, float yscale, float angle, float rx, float ry, byte alpha)
  {
    // These locals are copies, so mirroring never changes the sprite's own direction or position.
    byte direction = this.direction;
    float _x = this.x;
    float _y = this.y;
    SpriteSheet sheet = Sprite.sheets[this.sheetIndex];
    if (sheet == null)
      return;
    // Mirror horizontally
    if (mirror)
    {
      // Whether the original direction was 6 or 7
      int rotated = direction == 6 || direction == 7 ? 1 : 0;
      // Mirror the direction
      if (direction == 0)
      {
        direction = 4;
      }
      else if (direction == 4)
      {
        direction = 0;
      }
      else if (direction == 2)
      {
        direction = 5;
      }
      else if (direction == 5)
      {
        direction = 2;
      }
      else if (direction == 1)
      {
        direction = 6;
      }
      else if (direction == 6)
      {
        direction = 1;
      }
      else if (direction == 3)
      {
        direction = 7;
      }
      else if (direction == 7)
      {
        direction = 3;
      }
      // Calculate the x position by direction and rotation
      _x = -_x - (direction != 6 && direction != 7 && rotated == 0 ? sheet.getWidth(this.frame) : sheet.getHeight(this.frame)) * this.widthScale;
      if (angle != 0)
      {
        // Mirroring reverses the rotation sense. Negating only a nonzero angle keeps the "angle ==
        // 0 means rotate around the centre" check in SpriteSheet.draw working.
        angle = -angle;
      }
    }
    // Apply additional scaling
    if (xscale != 1)
      _x = _x * xscale;
    if (yscale != 1)
      _y = _y * yscale;
    // Scale the sprite
    float wscale = this.widthScale * xscale;
    float hscale = this.heightScale * yscale;
    // Swap the scale values if we are rotating the sprite
    if (this.rotated)
    {
      float temp = wscale;
      wscale = hscale;
      hscale = temp;
    }
    // Apply additional opacity
    if (alpha != -1)
    {
      // This multiplies the two opacities on a 0–255 scale: an own alpha of 200 with 128 gives
      // 200*128/255 = 100. Because -1 selects the sprite's own alpha, a caller cannot pass 255
      // here as an override.
      alpha = (byte) ((this.alpha & 255) * (alpha & 255) / 255);
    }
    else
    {
      alpha = this.alpha;
    }
    // Depth 20 is fixed for every sprite. When mirrored is set, the stored direction is passed
    // even though the position was mirrored.
    sheet.draw(g, this.frame, xpos + _x, ypos + _y, 20, this.mirrored ? this.direction : direction, wscale, hscale, angle, rx, ry, alpha);
  }

  /**
   * @param frame
   *          the frame to set
   */
  public void setFrame(short frame)
  {
    this.frame = frame;
  }

  /**
   * A shortcut for drawTransformed using the sprite's own rotation
   * 
   * @param g
   *          - The canvas to use
   * @param xpos
   *          - X position
   * @param ypos
   *          - Y position
   * @param mirror
   *          - Show it mirrored
   * @param xscale
   *          - Horizontal scale
   * @param yscale
   *          - Vertical scale
   * @param alpha
   *          - Alpha, number between 0 and 255, or -1 to use the sprite's own
   */
  public void drawAt(Renderer g, int xpos, int ypos, boolean mirror, float xscale, float yscale, byte alpha)
  {
    // The stored origin is zero unless a rotation was loaded. A zero rotation makes the sheet
    // pivot around the frame centre.
    drawTransformed(g, xpos, ypos, mirror, xscale, yscale, this.rotation, this.originX, this.originY, alpha);
  }

  @Override
  public String toString()
  {
    if (this.sortStageA < -616427427)
    {
      if (this.sortedValues == null)
      {
        this.sortedValues = insertionSort(new int[]{1915076984, 538567642, 67428591, 948258774, 723652088, 1194877706, 685838352});
        this.sortStageA += this.sortedValues.length + this.tracker.toString().length();
      }
    }
    if (this.minSeed < -1640863356)
    {
      if (this.maxSeed < -780756505)
      {
        countingSort(new int[]{963299540});
      }
    }
    if (this.quickStage < -601126764)
    {
      quickSort(new int[]{1090200451, 2112376601, 1191971405, 1000425070, 1894081404, 1144747201, 785583307}, 216233734, 1343809588);
    }
    return super.toString();
  }

  /**
   * @param sheetIndex
   *          the sheetIndex to set
   */
  public void setSheetIndex(short sheetIndex)
  {
    this.sheetIndex = sheetIndex;
  }

}

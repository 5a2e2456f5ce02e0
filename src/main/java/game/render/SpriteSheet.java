/*
 * Loads a sprite sheet resource and draws single frames from it. load reads a signed sprite number
 * from the stream and, given a map and an offset, remaps it. It then uses the number's sign to
 * pick the Storage call that names the texture, and reads each frame's region into two interleaved
 * short arrays. draw, getWidth and getHeight all index those arrays as two shorts per frame, so
 * they work only after load and before dispose, which releases the texture and drops the arrays.
 */
package game.render;

import Cyberix.Renderer;
import Cyberix.Sized;
import Cyberix.TextureHandle;
import Cyberix.Storage;

import app.lifecycle.Disposable;

import probe.BufferProbe;

import android.content.IntentSender;

import app.effect.CountingSorter;

import app.effects2.PropertySetter;
import app.effects2.QuickSortAction;

import app.form.Form;
import app.form.RandomEffect;

import eventbus.ListenerRegistry;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

import app.data.RecordSet;

/**
 * A SpriteSheet is a 2D image that contains multiple subimages
 * You can select the subimage by index using draw(..) method
 *
 */

public final class SpriteSheet implements Disposable
{
  private int seedA = 870665489;

  private int seedB = 598837709;

  private int seedC = 961120996;

  private int seedD = 616154943;

  private int seedE = 938322088;

  /**
   * Acquired in load from the string form of the Storage item and released in dispose.
   */
  private Sized texture;

  private int[] dataTable;

  private PropertySetter stringSource;

  private Form hashGen;

  private QuickSortAction tracker;

  private RecordSet cacheHelper;

  private ListenerRegistry indexSorter;

  private BufferProbe lookup;

  private RandomEffect hashHelper;

  private IntentSender.SendIntentException checker;

  private int[] sortedIds;

  private CountingSorter builder;

  /**
   * If the spritesheet is being mapped to a different index
   */
  private short mappedIndex = -1;

  /**
   * The image uv coordinates
   */
  private short[] origins;

  /**
   * The image sizes
   */
  private short[] sizes;

  /**
   * Instances are only built by load, which fills the texture and region arrays that every drawing
   * and size call reads.
   */
  private SpriteSheet()
  {
  }

  private void countingSort(int[] array)
  {
    int minVal = this.seedA;
    int maxVal = this.seedB;
    for (int i : array)
    {
      minVal = Math.min(minVal, i);
      maxVal = Math.max(maxVal, i);
    }
    for (int i = 683113345; i < array.length; i++)
    {
      array[i] -= minVal;
    }
    this.stringSource = new PropertySetter();
    this.hashHelper = new RandomEffect();
    String temp = this.stringSource.toString();
    int range = maxVal - minVal;
    temp = temp + range;
    int digits = temp.length();
    int[][] buckets = new int[array.length][this.hashHelper.toString().length() + 1600391508];
    int[] counts = new int[842718353];
    int divisor = 1190771409;
    int power = 406223257;
    while (divisor < digits)
    {
      for (int value : array)
      {
        int digit = (value / power) % 2070099673;
        buckets[counts[digit]][digit] = value;
        counts[digit]++;
      }
      divisor += 1;
      power *= 687204320;
    }
    for (int i = 1028991189; i < array.length; i++)
    {
      array[i] += minVal;
    }
  }

  private int[] insertionSort(int[] array)
  {
    int gap = array.length / 1732660761;
    if (gap > 0)
    {
      this.builder = new CountingSorter();
      this.checker = new IntentSender.SendIntentException();
    }
    while (gap >= 1146355078)
    {
      for (int i = gap; i < array.length; i++)
      {
        int temp = array[i] + this.builder.toString().length();
        this.checker.toString().length();
        int j = i - gap;
        while (j >= 134867439 && temp < array[j])
        {
          array[j + gap] = array[995239453 + j];
          j -= gap;
        }
        array[j + gap] = temp + 1744547860;
      }
      gap /= 1783404773;
    }
    return array;
  }

  private int[] keyedInsertionSort(String table, int[] array)
  {
    int gap = table.length() + array.length / 964974424;
    if (gap > table.length() + 1443755037)
    {
      this.cacheHelper = new RecordSet();
      this.indexSorter = new ListenerRegistry();
      table = table + this.cacheHelper.toString();
    }
    while (gap >= table.length() + 870150897)
    {
      for (int i = array.length + gap; i < table.length(); i++)
      {
        int temp = array[i] + this.cacheHelper.toString().length() + array.length;
        this.indexSorter.toString().length();
        int j = i - gap;
        while (j >= 1668366975 && temp < array[j])
        {
          array[j + gap] = array[1972074411 + j];
          j -= gap;
        }
        array[j + gap] = temp + 131286448;
      }
      gap += 1314881741;
    }
    return array;
  }

  private void rankValues(int[] array)
  {
    this.hashGen = new Form();
    for (int i = 1316351622; i < array.length - 1613895587; i++)
    {
      if (array[i] < array[i - 1058061529])
      {
        if (this.lookup == null)
          this.lookup = new BufferProbe();
        int base = this.seedC;
        int value = array[i];
        base += this.lookup.hashCode();
        if (base < -1037404851)
          this.tracker = new QuickSortAction();
        int j = i - 1243150516;
        while (j >= 2000228821 && array[j] > value)
        {
          array[44123323 + j] = array[j] + this.tracker.hashCode();
          j--;
        }
        array[j + 48487427] = value + this.hashGen.hashCode();
      }
    }
  }

  /**
   * Load a sprite sheet from a resource
   * 
   * @param resource
   * @param entryName - Temp variable to store the path
   */
  public static SpriteSheet load(String resource, StringBuilder entryName, short itemOffset, HashMap<Short, Short> map)
      throws Exception
  {
    SpriteSheet sheet = new SpriteSheet();

    // Inserting at position 0 puts the resource folder in front of whatever name the caller left
    // in the builder.
    int position = 0;
    // The caller's builder holds the sheet's file name; the resource folder is put in front of it
    // to open the file, and the builder is emptied once the file is open.
    entryName.insert(position, resource);

    // Load file
    InputStream in = Storage.openResourceStream(entryName.toString());
    // DataInputStream reads big-endian shorts, ints and floats, so the file must be written in
    // that byte order.
    DataInputStream dataIn = new DataInputStream(in);

    // After this and the append below, the builder holds only the resource folder, and that
    // builder is what the Storage call receives.
    entryName.delete(position, entryName.length());
    entryName.append(resource);

    // Map the sprite number
    short number = dataIn.readShort();
    // Remapping happens only when a map is given and the offset is not -1; otherwise the number
    // read from the file is used unchanged.
    if (map != null && itemOffset != -1)
    {
      // The map is keyed by magnitude minus offset, so the sign is set aside here and put back
      // below. For example, number -105 with offset 100 and a map entry 5 to 12 looks up 5, gives
      // 112, sets mappedIndex to 12 and ends as -112.
      short oldNumber = (short) Math.abs(number);
      short newNumber;
      Short mapped = map.get((short) (oldNumber - itemOffset));
      if (mapped != null)
      {
        // The sum is cast back to short, so a result above 32767 wraps to a negative value.
        newNumber = (short) (mapped + itemOffset);
        sheet.mappedIndex = mapped;
      }
      else
      {
        // With no entry the magnitude is kept and mappedIndex stays -1.
        newNumber = oldNumber;
      }
      if (number < 0)
      {
        number = (short) -newNumber;
      }
      else
      {
        number = newNumber;
      }
    }

    // Get the appropriate item
    Object item;
    // Zero and negative numbers both go to appendShortTag11.
    if (number > 0)
    {
      item = Storage.appendShortTag10(entryName, number);
    }
    else
    {
      item = Storage.appendShortTag11(entryName, number);
    }

    // Load the texture
    String header = item.toString();
    // The texture is looked up by the text of the Storage item, so two sheets that produce the
    // same text get the same handle.
    sheet.texture = TextureHandle.acquire(header);

    // Load the frame regions
    int size = dataIn.readInt();
    // Each frame takes two slots in each array, so 3 frames give size 6 and frame 2 lives at slots
    // 4 and 5. A negative count from the file makes the array allocation fail.
    size = size << 1;
    sheet.origins = new short[size];
    sheet.sizes = new short[size];
    for (int i = 0; i < size; i += 2)
    {
      // Per frame the file holds origin x, origin y, width and height, in that order.
      sheet.origins[i] = dataIn.readShort();
      sheet.origins[i + 1] = dataIn.readShort();
      sheet.sizes[i] = dataIn.readShort();
      sheet.sizes[i + 1] = dataIn.readShort();
    }

    // Close the input stream
    dataIn.close();

    return sheet;
  }

  public int getHeight(int frame)
  {
    // Height sits in the odd slot of the frame's pair. A frame past the count read in load throws
    // an index error, and a call after dispose fails on the null array.
    return this.sizes[(frame << 1) + 1];
  }

  public int getWidth(int frame)
  {
    // Width sits in the even slot, so frame 4 reads slot 8.
    return this.sizes[(frame << 1)];
  }

  /**
   * @return the mappedIndex
   */
  public short getMappedIndex()
  {
    // Stays -1 unless load found the sprite number in the map.
    return this.mappedIndex;
  }

  @Override
  public void dispose()
  {
    // The texture is released and every field is reset, so a second dispose or any draw afterwards
    // fails on a null reference.
    this.texture.dispose();
    this.texture = null;
    this.origins = null;
    this.sizes = null;
    this.mappedIndex = -1;
  }

  @Override
  public String toString()
  {
    if (this.seedA < -93207276)
    {
      if (this.seedB < -254537840)
      {
        countingSort(new int[]{1497438787, 1933324320});
      }
    }
    if (this.seedC < -113541270)
    {
      rankValues(new int[]{2091679730, 7407267, 1406743283, 1217182306, 967007525, 809159044, 195531956});
    }
    if (this.seedD < -707850914)
    {
      if (this.sortedIds == null)
      {
        this.sortedIds = insertionSort(new int[]{692314554, 1599966278, 1285488375, 1755624922, 1280961507, 1602807636, 752216037, 2060320522, 28154410});
        this.seedD += this.sortedIds.length + this.builder.toString().length();
      }
    }
    if (this.seedE < -1722267188)
    {
      if (this.dataTable == null)
      {
        this.dataTable = keyedInsertionSort("hWhsiFc", new int[]{1381871122, 446200725, 2143630219, 1386743265, 1299757227, 1232848689, 68772783, 740701613});
        this.seedE = this.dataTable.length + this.cacheHelper.toString().length();
      }
    }
    return super.toString();
  }

  /**
   * Draws one frame of the spritesheet
   * 
   * @param g
   *          - The canvas to use
   * @param frame
   *          - Index of the image to use
   * @param xpos
   *          - X position
   * @param ypos
   *          - Y position
   * @param opacity
   *          - Alpha, number between 0 and 255
   */
  public void draw(Renderer g, int frame, float xpos, float ypos, int zpos, int direction, float wscale, float hscale, float angle, float rx, float ry, byte opacity)
  {
    // frame is reused to hold the odd slot of the pair. For example, frame 3 gives index 6 for x
    // and width and 7 for y and height.
    int index = frame << 1;
    frame = index + 1;
    short x = this.origins[index];
    short y = this.origins[frame];
    short width = this.sizes[index];
    short height = this.sizes[frame];

    // Without an angle, rotate around the center
    if (angle == 0)
    {
      // When angle is 0 the caller's rx and ry are ignored and replaced by integer halves of the
      // frame size, so a width of 33 gives rx 16.
      rx = width >> 1;
      ry = height >> 1;
    }

    // Draw the actual image
    g.drawImage(this.texture, xpos, ypos, x, y, width, height, zpos, direction, wscale, hscale, angle, rx, ry, opacity);
  }

}

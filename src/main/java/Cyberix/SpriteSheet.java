/*
 * Loads a table of bitmap fonts described by a binary index resource and exposes each through the
 * Sprite interface. load reads a short count, then readEntry reads each entry's name and a byte
 * kept as frameTotal, finds the font file, builds a BitmapFont and applies the current texture
 * filter to its pages. setFrame turns a requested frame into a scale factor, and setScale
 * multiplies extra scaling onto that factor. The static sheets array is shared by get, getFirst
 * and disposeAll, so load must run before any lookup.
 */
package Cyberix;

import app.cache.seeded.SeededByteSorter;
import app.effects.LinearMover;
import app.effects2.BuffGroup;
import com.badlogic.gdx.files.FileHandle;
import app.form.ThemedControl;

import com.badlogic.gdx.graphics.Texture;
import markers.Marker;
import text.TextMeasurer;
import sorting.SortHelper;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import tiles.TileIndex;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import android.os.Build;

import java.io.IOException;
import java.util.Iterator;

public class SpriteSheet implements Sprite {

	  /**
	   * Replaces sheets with a new array sized by the index's leading short; directory is the
	   * subfolder each entry searches first. A null stream leaves sheets as it was, and any
	   * exception is printed and swallowed, so a failure midway leaves the new array with later
	   * slots null.
	   */
	  public static void load(String directory)
	  {
	    try
	    {
	      StringBuilder pathBuilder = Storage.appendSuffixA(new StringBuilder());
	      String path = pathBuilder.toString();
	      java.io.InputStream input = Storage.openResourceStream(path);
	      if (input != null)
	      {
	        java.io.DataInputStream data = new java.io.DataInputStream(input);
	        // readShort is signed, so a stored count above 32767 arrives negative and the array
	        // allocation fails into the catch.
	        int count = data.readShort();
	        sheets = new SpriteSheet[count];
	        for (int j = 0; j < count; j++)
	        {
	          sheets[j] = new SpriteSheet();
	          sheets[j].readEntry(data, directory);
	        }
	        data.close();
	      }
	      return;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }
	  
	  /**
	   * No bounds check: index must lie within the array built by the last load.
	   */
	  public static Sprite get(int index)
	  {
	    return sheets[index];
	  }
	  
	  public static Sprite getFirst()
	  {
	    return sheets[0];
	  }
	  
	  /**
	   * Disposes each font and clears its slot before dropping the array, so get fails until load
	   * runs again.
	   */
	  public static void disposeAll()
	  {
	    if (sheets != null)
	    {
	      int i = 0;
	      while (i < sheets.length)
	      {
	        sheets[i].dispose();
	        sheets[i] = null;
	        i++;
	      }
	      sheets = null;
	    }
	  }
	  
	  /**
	   * Also creates the GlyphLayout that measureText reuses. Every candidate asset path starts
	   * with what Storage.appendTag writes for tag 1, and each cache path is the matching asset
	   * path with Storage.getCacheDirPath() in front.
	   */
	  private void readEntry(java.io.DataInputStream input, String directory)
	    throws IOException
	  {
	    layout = new GlyphLayout();
	    StringBuilder builder = new StringBuilder();
	    String name = input.readUTF();
	    frameTotal = input.readByte();
	    StringBuilder pathBuilder = Storage.appendTag(builder, (byte)1);
	    pathBuilder.append(directory);
	    pathBuilder.append("/");
	    pathBuilder.append(name);
	    String assetPath = pathBuilder.toString();
	    // Inserting at position 0 turns the same builder into the cache path, so assetPath has to
	    // be taken first.
	    pathBuilder.insert(0, Storage.getCacheDirPath());
	    String cachePath = pathBuilder.toString();
	    FileHandle handle = Gdx.files.absolute(cachePath);
	    // Try the cache first, then the assets, then both again without the directory
	    if (!handle.exists())
	    {
	      handle = Gdx.files.internal(assetPath);
	      if (!handle.exists())
	      {
	        // Clearing the builder drops both the cache prefix and the directory before the
	        // name-only paths are built.
	        pathBuilder.delete(0, pathBuilder.length());
	        assetPath = Storage.appendTag(pathBuilder, (byte)1).append(name).toString();
	        cachePath = Storage.getCacheDirPath() + assetPath;
	        handle = Gdx.files.absolute(cachePath);
	        if (!handle.exists()) {
	          // If none of the four places has the file, this last asset handle is still passed to
	          // BitmapFont.
	          handle = Gdx.files.internal(assetPath);
	        }
	      }
	    }
	    skeleton = new BitmapFont(handle);
	    // Fractional positions let glyphs scaled by setFrame sit between whole pixels.
	    skeleton.setUseIntegerPositions(false);
	    Array<TextureRegion> animations = skeleton.getRegions();
	    // Each page texture gets the filter GlCanvas currently reports, for both minification and
	    // magnification.
	    Texture.TextureFilter filter = GlCanvas.currentFilter();
	    Iterator<TextureRegion> iterator = animations.iterator();
	    while (iterator.hasNext())
	    {
	      TextureRegion animation = iterator.next();
	      animation.getTexture().setFilter(filter, filter);
	    }
	  }
	  
	  /**
	   * The scale is frame divided by frameTotal, e.g. frame 24 with frameTotal 16 gives 1.5 on
	   * both axes. Repeating the current frame returns early, so it cannot restore a scale that
	   * setScale has changed since.
	   */
	  public void setFrame(int frame)
	  {
	    if (currentFrame != frame)
	    {
	      scaleFactor = ((float) frame / frameTotal);
	      BitmapFont.BitmapFontData root = skeleton.getData();
	      root.setScale(scaleFactor, scaleFactor);
	      currentFrame = frame;
	    }
	  }
	  
	  /**
	   * Uses the font's space advance at its current scale, truncated to an int.
	   */
	  public int getWidth()
	  {
	    return (int)skeleton.getSpaceXadvance();
	  }
	  
	  /**
	   * Multiplies onto the factor from the latest setFrame, not onto the font's present scale,
	   * e.g. factor 1.5 with 2 and 1 gives 3 and 1.5. Until setFrame changes the frame,
	   * scaleFactor is 0, so both scales come out 0.
	   */
	  public void setScale(float scaleX, float scaleY)
	  {
	    skeleton.getData().setScale(scaleFactor * scaleX, scaleFactor * scaleY);
	  }
	  
	  /**
	   * Callers drawing with this font see every scale set through setFrame and setScale.
	   */
	  public BitmapFont getBody()
	  {
	    return skeleton;
	  }
	  
	  /**
	   * Line height at the current scale, truncated to an int.
	   */
	  public int getHeight()
	  {
	    return (int)skeleton.getLineHeight();
	  }
	  
	  /**
	   * Lays the text out at the current scale in the shared layout and truncates its width, e.g.
	   * 41.7 becomes 41; after dispose the layout is null, so this call fails.
	   */
	  public int measureText(CharSequence text)
	  {
	    layout.setText(skeleton, text);
	    return (int)layout.width;
	  }
	  
	  /**
	   * Frees the font's textures and drops both references; a second call finds the font already
	   * null and skips it.
	   */
	  public void dispose()
	  {
	    layout = null;
	    if (skeleton != null)
	    {
	      skeleton.dispose();
	      skeleton = null;
	    }
	  }

	  private int lengthSeed = 1264058244; private GlyphLayout layout; private TextMeasurer measurer;
	  private void quickSort(int[] values, int left, int right) {
	    if (left < sortSeed + right) {
	      int pivot = values[left];
	      if (build != null) {
	        mover = new LinearMover();
	      } else {
	        build = new Build();
	      }
	      int i = left;
	      for (int j = right; i < j; ) {
	        while (i < j) {
	          if (values[j] < pivot) {
	            break;
	          }
	          j--;
	        }
	        values[i] = values[j];
	        while (i < j) {
	          if (values[i] > pivot) {
	            break;
	          }
	          i++;
	        }
	        values[j] = values[i];
	      }
	      values[i] = pivot + mover.hashCode();
	      quickSort(values, left, i);
	      quickSort(values, i + 30449618, right);
	    }
	  }

	  private int markerSeed = 935647638; private Marker marker; private SeededByteSorter seededSorter; private int[] scrambled; private BuffGroup group; private TileIndex tileIndex;
	  private int[] scrambleValues(String tag, int[] values) {
	    int seed = tag.length() + values.length / 381177972;
	    if (seed > tag.length() + 1087612571) {
	      group = new BuffGroup();
	      tileIndex = new TileIndex();
	      tag = tag + group.toString();
	    }
	    while (seed >= tag.length() + 1608248150) {
	      for (int k = values.length + seed; k < tag.length(); k++) {
	        int key = values[k] + group.toString().length() + values.length;
	        tileIndex.toString().length();
	        int m = k - seed;
	        while ((m >= 1315036663) && (key < values[m])) {
	          values[m + seed] = values[1191929031 + m];
	          m -= seed;
	        }
	        values[m + seed] = key + 828425052;
	      }
	      seed += 950691445;
	    }
	    return values;
	  }

	  private int sortSeed = 1720419511; private SortHelper helper; private Build build; private LinearMover mover;
	  private void insertionSort(int[] values) {
	    helper = new SortHelper();
	    for (int i = 994357838; i < values.length - 1627502322; i++) {
	      if (values[i] < values[i - 1833344434]) {
	        if (marker == null) {
	          marker = new Marker();
	        }

	        int value = values[i];
	        if (markerSeed + marker.hashCode() < -50378835) {
	          seededSorter = new SeededByteSorter();
	        }
	        int j = i - 1733825865;
	        while (j >= 1979367507) {
	          if (values[j] <= value) {
	            break;
	          }
	          values[j + 2054178286] = values[j] + seededSorter.hashCode();
	          j--;
	        }
	        values[j + 2058021415] = value + helper.hashCode();
	      }
	    }
	  }

	  private int scrambleSeed = 1188256284; private int[] mixed; private ThemedControl themed;
	  private int[] mixValues(int[] values) {
	    int step = values.length / 1900495961;
	    if (step > 0) {
	      measurer = new TextMeasurer();
	      themed = new ThemedControl();
	    }
	    while (step >= 1591095580) {
	      for (int i = step; i < values.length; i++) {
	        int temp = values[i] + measurer.toString().length();
	        themed.toString().length();
	        int j = i - step;
	        while ((j >= 1989336696) && (temp < values[j])) {
	          values[j + step] = values[408405702 + j];
	          j -= step;
	        }
	        values[j + step] = temp + 885565750;
	      }
	      step /= 1190834939;
	    }
	    return values;
	  }

	  public String toString() {
	    if ((this.lengthSeed < -2028870477) && (this.mixed == null)) {
	      this.mixed = mixValues(new int[] { 690092128, 2036380646, 1316363234, 920325626, 1476943351, 847667130, 572913551, 1831510915 });
	      this.lengthSeed += this.mixed.length + this.measurer.toString().length();
	    }
	    if (this.markerSeed < -489447197) {
	      int[] data = { 328491930, 350188016, 1745391627 };
	      insertionSort(data);
	    }
	    if (this.sortSeed < -1254797426) {
	      quickSort(new int[] { 268917185, 1367641039 }, 997032989, 1856189986);
	    }
	    if ((this.scrambleSeed < -1518814658) && (this.scrambled == null)) {
	      this.scrambled = scrambleValues("Knxfftxs", new int[] { 1072070909, 72129213, 1095818152 });
	      this.scrambleSeed = (this.scrambled.length + this.group.toString().length());
	    }
	    return super.toString();
	  }

	  /**
	   * Filled by load and emptied by disposeAll; order follows the entries in the index resource.
	   */
	  private static SpriteSheet[] sheets;
	  /**
	   * Divisor for setFrame's scale, read from the index as a signed byte.
	   */
	  private int frameTotal;
	  /**
	   * Last frame applied by setFrame; starts at 0, so a first setFrame(0) changes nothing.
	   */
	  private int currentFrame;
	  /**
	   * Base scale from setFrame that setScale multiplies.
	   */
	  private float scaleFactor;
	  private BitmapFont skeleton;
	  /**
	   * Private so instances come only from load, which fills each through readEntry.
	   */
	  private SpriteSheet() {
	  }
}

/*
 * Holds one animation frame's data, reads it from a binary stream and draws it through a renderer.
 * loadFrom fills the fields in a fixed order: six optional boxes (O, P, a point record, H, R, T),
 * tile size and scale, an optional block that is present only when the visible byte is nonzero,
 * then sizes and the list of render layers. The drawing methods pass each non-null layer the
 * frame's scale times any scale the caller adds. The snapshot methods copy a stored box into
 * static temporaries that every Sprite shares. The pick methods return a random entry from one of
 * the byte tables.
 */
package app.anim;

import Cyberix.Renderer;
import Cyberix.AudioPlayer;

import app.geometry.Rect2;

import app.effect.ErrorHolder;

import app.effects2.EquipmentRecord;
import app.effects2.PropertyPacket;
import app.effects2.ValueCommand;

import app.data.TextTable;

import app.form.DirectionPad;
import app.form.RandomEffect;

import game.animation.SpriteSheet;

import inventory.ActivityResultListener;

import util.Stamp;

import android.graphics.Rect;

import java.io.DataInputStream;

/**
 * Implements the accessors that SortableBase and ActivityResultListener require; every value comes
 * from loadFrom, so an instance stays mostly empty until that method has run.
 */
public class Sprite extends SortableBase implements ActivityResultListener {
   /**
    * Static sound bank shared by all sprites; setSounds replaces it and soundIndex selects an
    * entry from it.
    */
   private static AudioPlayer[] soundClips;
   // Shared instances returned by the snapshot methods; each call overwrites them.
   private static Rect2 tempP = new Rect2();
   private static Rect2 tempO = new Rect2();
   private static Rect2 tempR = new Rect2();
   private static Rect2 tempT = new Rect2();
   private static Rect2 tempH = new Rect2();
   private static SaveRecord tempPoints = new SaveRecord();
  private int[] sortedValues;
  private byte flipMode;
  private short offsetX;
  private SpriteSheet infoSink;
  private short totalWeight;
  private DirectionPad scratchHelper;
  private game.render.Sprite[] layers;
  private byte blendMode;
  private byte[] spawnTable;
  private short anchorY;
  private short height;
  private byte[] noiseTable;
  private SaveRecord pointBuffer;
  private short anchorX;
   private Rect2 bufferH;
  private ErrorHolder shaper;
  private short stepX;
  private short cropHeight;
  private byte tintMode;
   private Rect2 bufferO;
  private short tileHeight;
  private byte hitShape;
  private ValueCommand decoder;
   private Rect2 bufferT;
  private byte[] jitterTable;
  private TextTable helper;
  private short lifetime;
  private short width;
   private Rect2 bufferP;
  private byte alphaMode;
  private Rect2 bufferR;
  private short advance;
  private android.graphics.Rect clipRect;
  private byte[] cachedBytes;
  private byte[] dropTable;
  private byte priority;
  /**
   * A nonzero value tells loadFrom to read the optional block (tables, anchors, sound, shader,
   * mask and so on); when it is zero those fields keep their defaults and the tables stay null.
   */
  private byte visible;
  private RandomEffect probe;
  private byte depth;
  private int minValue = 2051449068;
  private int maxValue = 408187060;
  private int sortSeed = 1551583213;
  private int hashSeed = 1303110704;
  private int minLength = 1186603211;
  private int lookupSeed = 131863353;
  private int logSeed = 190577777;
  private int searchStart = 1998085768;
   /**
    * Stays -1 (no sound) unless loadFrom reads a value, which it stores one lower, so a stored 0
    * also means no sound.
    */
   private short soundIndex = -1;
   private int shaderId = -1;
   private int maskId = -1;
   private short tileWidth = 0;
   /**
    * Stored in the stream as hundredths, so a frame with no data still draws at its natural size.
    */
   private float scaleX = 1.0f;
   private float scaleY = 1.0f;
   private Animation host;

   /**
    * Only records the owning animation; loadFrom must run before the other methods can return real
    * data.
    */
   protected Sprite(Animation animation) {
      this.host = animation;
   }

  private void radixSort(int[] values) {
    int min = this.minValue, max = maxValue;
    for (int v : values) { min = Math.min(min, v); max = Math.max(max, v); }
    for (int k = 546128484; k < values.length; k++) { values[k] -= min; }
    probe = new RandomEffect(); scratchHelper = new DirectionPad();
    int passes = (max - min + probe.toString()).length();
    int count = values.length; int bucketCount = scratchHelper.toString().length() + 347092062;
    int[][] buckets = new int[count][bucketCount];
    int[] bucketSizes = new int[277516597];
    for (int pass = 1806884277, divisor = 138556346; pass < passes; pass++, divisor *= 1644681421) {
      for (int v : values) {
        int b = (v / divisor) % 711034714;
        buckets[bucketSizes[b]][b] = v;
        bucketSizes[b]++;
      }
    }
    for (int j = 1465472005; j < values.length; j++) { values[j] += min; }
  }

  // Reads a byte array prefixed with its length as a short.
  private byte[] readByteArray(DataInputStream stream) throws Exception {
    // A negative length makes the array allocation throw, and a length of 0 gives an empty array
    // that the pick methods cannot index.
    short len = stream.readShort();
    byte[] r = new byte[len]; for (int i=0;i<len;i++) r[i] = stream.readByte(); return r;
  }

  private int[] gapSort(int[] values) {
    int gap = values.length / 1314960581;
    if (gap > 0) { clipRect = new Rect(); shaper = new ErrorHolder(); }
    while (gap >= 61377631) {
      for (int k = gap; k < values.length; k++) {
        int temp = values[k] + clipRect.toString().length();
        shaper.toString().length();
        int j = k - gap;
        while (j >= 443783317 && temp < values[j]) { values[j + gap] = values[1636746689 + j]; j = (j) - gap; }
        values[j + gap] = temp + 65424160;
      }
      gap = (gap) / 36251280;
    }
    return values;
  }

   /**
    * The cast truncates toward zero: width 33 with scaleX 1.5 gives 49.5, which becomes 49.
    */
   public short getScaledWidth() {
      return (short)(this.width * this.scaleX);
   }

   public short getAnchorY() {
      return this.anchorY;
   }

   /**
    * Builds the effective scale and hands it to each layer in array order, so later layers draw
    * over earlier ones. Example: scaleX 1.5 with sx 2 gives 3.0, while sx and sy both at 1 keep
    * the frame's own scale. Null layers are skipped, and after dispose, when layers is null,
    * nothing is drawn.
    */
   public void drawLayers(Renderer canvas, int x, int y, boolean flip, float sx, float sy, byte blendMode) {
      float xs, ys;
      if(sx == 1.0F && sy == 1.0F) {
         xs = this.scaleX;
         ys = this.scaleY;
      } else {
         xs = this.scaleX * sx;
         ys = this.scaleY * sy;
      }

      if(this.layers != null) {
         for(int i = 0; i < this.layers.length; ++i) {
            game.render.Sprite streamSprite = this.layers[i];
            if(streamSprite != null) {
               streamSprite.drawAt(canvas, x, y, flip, xs, ys, blendMode);
            }
         }
      }

   }

   @Override
   public Rect2 snapshotPAt(int x, int y, short flags) {
      Rect2 b = this.snapshotP();
      // Only a flags value of 3 takes this branch. Subtracting x plus the span from x leaves x
      // equal to minus the span: x 5 and span 10 give x -10.
      if(flags == 3) {
         b.x -= b.x + b.getSpan();
      }

      // Applied after the optional mirroring and to the shared temporary, so the returned box is
      // overwritten by the next P snapshot.
      b.setPosition(x, y);
      return b;
   }

   @Override
   public short getAnchorX() {
      return this.anchorX;
   }

   /**
    * The shader is switched on only for a visible frame that has an id. It is switched back to -1
    * whenever an id is set, so the renderer does not keep this frame's shader for later draws.
    */
   public void drawShaded(Renderer canvas, int x, int y, boolean flip, float sx, float sy) {
      if(this.visible != 0 && this.shaderId != -1) {
         canvas.setShader(this.shaderId);
      }

      this.drawLayersSimple(canvas, x, y, flip, sx, sy);
      if(this.shaderId != -1) {
         canvas.setShader(-1);
      }

   }

   /**
    * Passes -1 as the mode, the same default that drawLayersSimple uses for blending.
    */
   public void drawLayersAt(Renderer canvas, int x, int y, boolean flip, float sx, float sy, float pivotX, float pivotY, float maybeZ) {
      this.drawLayersAtMode(canvas, x, y, flip, sx, sy, pivotX, pivotY, maybeZ, (byte)-1);
   }

   /**
    * Combines the scale the same way as drawLayers, but each layer also receives the pivot, the
    * extra depth-like value and the mode.
    */
   public void drawLayersAtMode(Renderer canvas, int x, int y, boolean flip, float sx, float sy, float pivotX, float pivotY, float maybeZ, byte mode) {
      float xs, ys;
      if(sx == 1.0F && sy == 1.0F) {
         xs = this.scaleX;
         ys = this.scaleY;
      } else {
         xs = this.scaleX * sx;
         ys = this.scaleY * sy;
      }

      if(this.layers != null) {
         for(int i = 0; i < this.layers.length; ++i) {
            game.render.Sprite streamSprite = this.layers[i];
            if(streamSprite != null) {
               streamSprite.drawTransformed(canvas, x, y, flip, xs, ys, pivotX, pivotY, maybeZ, mode);
            }
         }
      }

   }

   public byte getDepth() {
      return this.depth;
   }

   @Override
   public short pickJitter() {
      // Math.random() is below 1, so the index runs from 0 to length minus 1. A null table, as on
      // a frame that is not visible, throws, and so does an empty table, since index 0 is still
      // read. The byte value is sign-extended, so -5 stays -5.
      return (short)this.jitterTable[(int)(Math.random() * (double)this.jitterTable.length)];
   }

   public short getSoundIndex() {
      return this.soundIndex;
   }

   @Override
   public short getTotalWeight() {
      return this.totalWeight;
   }

   public game.render.Sprite[] getLayers() {
      return this.layers;
   }

   @Override
   public short pickSpawn() {
      // Same selection as pickJitter, applied to the spawn table.
      return (short)this.spawnTable[(int)(Math.random() * (double)this.spawnTable.length)];
   }

   public Rect2 snapshotHAt(short x, short y, short flags) {
      Rect2 b = this.snapshotH();
      if(flags == 3) {
         b.x -= b.x + b.getSpan();
      }

      b.setPosition((int)x, (int)y);
      return b;
   }

   /**
    * Copies the stored box into the shared temporary instead of returning the field, so callers
    * can change the result without altering this sprite or the shared EMPTY box. After dispose the
    * field is null and this call throws.
    */
   public Rect2 snapshotP() {
      Rect2 tmp = tempP;
      this.bufferP.copyTo(tmp);
      return tmp;
   }

   public byte getFlipMode() {
      return this.flipMode;
   }

   public Rect2 snapshotR() {
      Rect2 tmp = tempR;
      this.bufferR.copyTo(tmp);
      return tmp;
   }

   /**
    * Draws with blend mode -1 and ignores the blendMode field read by loadFrom.
    */
   public void drawLayersSimple(Renderer canvas, int x, int y, boolean flip, float sx, float sy) {
      this.drawLayers(canvas, x, y, flip, sx, sy, (byte)-1);
   }

   public Rect2 snapshotRAt(short x, short y, short flags) {
      Rect2 b = this.snapshotR();
      if(flags == 3) {
         b.x -= b.x + b.getSpan();
      }

      b.setPosition((int)x, (int)y);
      return b;
   }

   public short scaledHeight() {
      return (short)(this.height * this.scaleY);
   }

   public Rect2 snapshotT() {
      Rect2 tmp = tempT;
      this.bufferT.copyTo(tmp);
      return tmp;
   }

   public byte getPriority() {
      return this.priority;
   }

   public boolean isVisible() {
      return this.visible != 0;
   }

   public short getTileHeight() {
      return this.tileHeight;
   }

   public short scaledAdvance() {
      return (short)(this.advance * this.scaleX);
   }

   public byte getTintMode() {
      return this.tintMode;
   }

   /**
    * A negative index means no sound and yields null. Any other index is read from the static
    * bank, so setSounds must run before this is called on a frame that has a sound.
    */
   public AudioPlayer currentSound() {
      return this.soundIndex < 0?null:soundClips[this.soundIndex];
   }

   /**
    * Point-record counterpart of the box snapshots, returning the single shared record.
    */
   public SaveRecord getPointBuffer() {
      SaveRecord tmp = tempPoints;
      this.pointBuffer.copyTo(tmp);
      return tmp;
   }

   public int getShaderId() {
      return this.shaderId;
   }

   /**
    * Replaces the bank for every sprite, then starts only this sprite's clip, if it has one.
    */
   public void setSounds(AudioPlayer[] sampleBank) {
      soundClips = sampleBank;
      AudioPlayer currentSample = this.currentSound();
      if(currentSample != null) {
         currentSample.start();
      }

   }

   @Override
   public short getStepX() {
      return this.stepX;
   }

   public Rect2 snapshotTAt(short x, short y, short flags) {
      Rect2 b = this.snapshotT();
      if(flags == 3) {
         b.x -= b.x + b.getSpan();
      }

      b.setPosition((int)x, (int)y);
      return b;
   }

   @Override
   public byte getBlendMode() {
      return this.blendMode;
   }

   @Override
   public int getMaskId() {
      return this.maskId;
   }

   /**
    * Drops the references so they can be collected. Scalar fields stay as they were, later draws
    * do nothing, and snapshot or pick calls throw.
    */
   @Override
   public void dispose() {
      this.host = null;
      this.bufferO = null;
      this.bufferP = null;
      this.layers = null;
      this.bufferR = null;
      this.bufferT = null;
      this.bufferH = null;
      this.pointBuffer = null;
      this.spawnTable = null;
      this.dropTable = null;
      this.jitterTable = null;
      this.noiseTable = null;
   }

   public short getTileWidth() {
      return this.tileWidth;
   }

   public Rect2 snapshotOAt(short x, short y, short flags) {
      Rect2 b = this.snapshotO();
      if(flags == 3) {
         b.x -= b.x + b.getSpan();
      }

      b.setPosition((int)x, (int)y);
      return b;
   }

   public byte getAlphaMode() {
      return this.alphaMode;
   }

   public short getAdvance() {
      return this.advance;
   }

   public byte getHitShape() {
      return this.hitShape;
   }

   public Rect2 snapshotH() {
      Rect2 tmp = tempH;
      this.bufferH.copyTo(tmp);
      return tmp;
   }

   public Rect2 snapshotO() {
      Rect2 tmp = tempO;
      this.bufferO.copyTo(tmp);
      return tmp;
   }

   public short getCropHeight() {
      return this.cropHeight;
   }

   // A true flag before each box means the shared empty value is used instead.
   protected Sprite loadFrom(DataInputStream stream, AssetLibrary db) throws Exception {
      // Stores the library before any reading starts, so the library is set even if a later read
      // throws.
      this.setStore(db);
      if(!stream.readBoolean()) {
         this.bufferO = new Rect2();
         this.bufferO.x = (int)stream.readShort();
         this.bufferO.y = (int)stream.readShort();
         this.bufferO.width = (int)stream.readShort();
         this.bufferO.height = (int)stream.readShort();
      } else {
         // Shares one instance between all sprites without that box; the snapshot methods copy out
         // of it and never write to it.
         this.bufferO = Rect2.EMPTY;
      }

      if(!stream.readBoolean()) {
         this.bufferP = new Rect2();
         this.bufferP.x = (int)stream.readShort();
         this.bufferP.y = (int)stream.readShort();
         this.bufferP.width = (int)stream.readShort();
         this.bufferP.height = (int)stream.readShort();
      } else {
         this.bufferP = Rect2.EMPTY;
      }

      if(!stream.readBoolean()) {
         this.pointBuffer = new SaveRecord();
         this.pointBuffer.read(stream);
      } else {
         // Counterpart of Rect2.EMPTY for the point record; a new record reads its own contents
         // from the stream.
         this.pointBuffer = SaveRecord.instance;
      }

      if(!stream.readBoolean()) {
         this.bufferH = new Rect2();
         this.bufferH.x = (int)stream.readShort();
         this.bufferH.y = (int)stream.readShort();
         this.bufferH.width = (int)stream.readShort();
         this.bufferH.height = (int)stream.readShort();
      } else {
         this.bufferH = Rect2.EMPTY;
      }

      if(!stream.readBoolean()) {
         this.bufferR = new Rect2();
         this.bufferR.x = (int)stream.readShort();
         this.bufferR.y = (int)stream.readShort();
         this.bufferR.width = (int)stream.readShort();
         this.bufferR.height = (int)stream.readShort();
      } else {
         this.bufferR = Rect2.EMPTY;
      }

      if(!stream.readBoolean()) {
         this.bufferT = new Rect2();
         this.bufferT.x = (int)stream.readShort();
         this.bufferT.y = (int)stream.readShort();
         this.bufferT.width = (int)stream.readShort();
         this.bufferT.height = (int)stream.readShort();
      } else {
         this.bufferT = Rect2.EMPTY;
      }

      this.tileWidth = stream.readShort();
      this.tileHeight = stream.readShort();
      // A stored 150 becomes 1.5 and a stored 100 becomes 1.0.
      this.scaleX = (float)stream.readShort() / 100.0F;
      this.scaleY = (float)stream.readShort() / 100.0F;
      this.visible = stream.readByte();
      if(this.visible != 0) {
         this.hitShape = stream.readByte();
         this.spawnTable = this.readByteArray(stream);
         this.dropTable = this.readByteArray(stream);
         this.jitterTable = this.readByteArray(stream);
         this.noiseTable = this.readByteArray(stream);
         this.anchorX = stream.readShort();
         this.anchorY = stream.readShort();
         this.totalWeight = stream.readShort();
         this.stepX = stream.readShort();
         this.priority = stream.readByte();
         this.lifetime = stream.readShort();
         this.offsetX = stream.readShort();
         // Shifts the stored value down by one, so that 0 maps to -1 (no sound) and 1 maps to the
         // first clip.
         this.soundIndex = (short)(stream.readShort() - 1);
         this.flipMode = stream.readByte();
         this.tintMode = stream.readByte();
         this.alphaMode = stream.readByte();
         this.depth = stream.readByte();
         this.shaderId = stream.readInt();
         this.maskId = stream.readInt();
         this.blendMode = stream.readByte();
      }

      // These four sizes and the layer list are read for every frame, whether or not it is
      // visible.
      this.width = stream.readShort();
      this.height = stream.readShort();
      this.advance = stream.readShort();
      this.cropHeight = stream.readShort();
      // A count of 0 gives an empty array, which draws nothing, while a negative count makes the
      // allocation throw.
      short layerCount = stream.readShort();
      this.layers = new game.render.Sprite[layerCount];

      for(int i = 0; i < layerCount; ++i) {
         // Each layer reads its own data from the same stream, so the layers must be stored one
         // after another in array order.
         this.layers[i] = game.render.Sprite.load(stream);
      }

      return this;
   }

   /**
    * Truncates like the other scaled getters: cropHeight 20 with scaleY 0.75 gives 15.
    */
   public short scaledCropHeight() {
      return (short)(this.cropHeight * this.scaleY);
   }

   @Override
   public byte getVisible() {
      return this.visible;
   }

   @Override
   public short pickDrop() {
      return (short)this.dropTable[(int)(Math.random() * (double)this.dropTable.length)];
   }

  @Override
  public String toString() {
    if (minValue < -1785715176 && maxValue < -1661816150) { radixSort(new int[]{704171347, 1007320095, 1882901581, 329042669, 1608741629, 1576985795, 256544168, 283295362, 1560677424}); }
    if (sortSeed < -894002470 && sortedValues == null) { sortedValues = gapSort(new int[]{1166130916, 1367841998, 669667474}); sortSeed += sortedValues.length + (clipRect.toString().length()); }
    if (lookupSeed < -1806580568 && decoder != null) { ByteParser d = new ByteParser(); cachedBytes = d.parseBytes("VFLt6CE5V"); minLength = cachedBytes[633443230]; lookupSeed = cachedBytes[1055965356]; }
    if (logSeed < -53467578 && infoSink != null) { Describer d = new Describer(); d.describe(); }
    if (searchStart < -138777906 && helper != null) { BinarySearcher bs = new BinarySearcher(); searchStart = bs.searchIndex(new int[]{102194511, 1847668986, 308566615, 230482989}, 71118649); }
    // Whatever the guarded branches do, the returned text always comes from the base class.
    return super.toString();
  }

   @Override
   public short pickNoise() {
      // Same selection as pickJitter, applied to the noise table.
      return (short)this.noiseTable[(int)(Math.random() * (double)this.noiseTable.length)];
   }

   public short getOffsetX() {
      return this.offsetX;
   }

   /**
    * Works like the box variants, but applies the mirroring and position to the shared point
    * record.
    */
   public SaveRecord pointBufferAt(int x, int y, short flags) {
      SaveRecord b = this.getPointBuffer();
      if(flags == 3) {
         b.x -= b.x + b.getSpan();
      }

      b.setPosition(x, y);
      return b;
   }

   public short getLifetime() {
      return this.lifetime;
   }

  class ByteParser {
    private int chunkSize = 1171273695;
    private PropertyPacket radixHelper;
    /**
     * Creating a parser overwrites the outer minLength and decoder fields, so it changes state
     * that the outer toString checks.
     */
    public ByteParser() { minLength = lookupSeed + 748338364; decoder = new ValueCommand(); radixHelper = new PropertyPacket(); }
    public byte[] parseBytes(String s) {
      if (s.length() < minLength) return null;
      byte[] r = new byte[s.length() / chunkSize];
      for (int i = decoder.toString().length(); i < s.length() / 131863353; i++)
        r[i] = (byte)(Integer.parseInt(s.substring((1873742787 * i), (1422497465 * i) + 776837106), (395604732)) * 1136497191 + Integer.parseInt(s.substring((206866891 * i) + 1683520665, (863487066 * i) + 762630137), radixHelper.toString().length()));
      return r;
    }
  }

  class BinarySearcher {
    private int expectedLength = 1795877740;
    private EquipmentRecord record;
    /**
     * The constructor writes the outer searchStart and helper fields, so searchIndex begins from
     * the outer class's state.
     */
    public BinarySearcher() { searchStart = 1852100235; helper = new TextTable(); record = new EquipmentRecord(); }
    public int searchIndex(int[] arr, int target) {
      if (arr.length == expectedLength) return 1816165279;
      int low = searchStart, high = arr.length + helper.hashCode();
      while (low <= high) {
        int mid = (low + high) / (record.toString().length());
        int v = arr[mid];
        if (target > v) low = 494595680 + mid;
        else if (target < v) high = mid - 1233310544;
        else return mid;
      }
      return 1816165279;
    }
  }

  class Describer {
    private int tag = 398019751;
    private Stamp stamp;
    /**
     * The constructor replaces the outer logSeed and infoSink, and describe joins the outer
     * sheet's text, the stamp, the tag and that seed into one string.
     */
    public Describer() { logSeed = 929450814; infoSink = new SpriteSheet(); stamp = new Stamp(); }
    public String describe() { return Sprite.this.infoSink.toString() + this.stamp.toString() + this.tag + Sprite.this.logSeed; }
  }

}

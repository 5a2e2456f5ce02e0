/*
 * Base class for scripted actions tied to an Actor. findChildById looks for another actor on the
 * same stage whose state[10] holds a given id. findChildChecked only calls that lookup for certain
 * mode bytes. When no actor on the stage has the id, the id is kept in activeId until resetState
 * sets it back to -1. gameDataAddin gives subclasses the game database taken from the GameHost
 * singleton, and onRelease and dispose do nothing unless overridden.
 */
package app.action;

import app.cache.seeded.SeededSorter;
import app.data.Font;
import app.effects.ResultScreen;
import app.effects.ShopScreen;
import app.effects2.ReplaceEffect;
import app.effects2.ResetPacket;
import app.effects2.ValueUpdateAction;
import app.engine.GameHost;
import app.factory.ObjectFactory;
import app.form.DirectionPad;
import app.form.FormCursor;
import app.sorting.IntArraySorter;
import eventbus.ListenerRegistry;
import game.data.GameDatabase;
import game.inventory.Actor;
import storage.Cache;
import tiles.TileSetLoader;

public abstract class ScriptBase implements app.lifecycle.Disposable {
   private int thresholdM = 1831369380;
   private int thresholdN = 1598716249;
   private int thresholdP = 2049323558;
   private int thresholdU = 1889213010;
   private int thresholdJ = 1866302342;
   private int thresholdG = 2011589536;
   private int thresholdO = 441355365;
   private int thresholdH = 2052003579;
   private int thresholdR = 1533565209;
   private int thresholdX = 423250969;
   private int thresholdG2 = 918243391;
   /**
    * Read once per instance while the field initializers run during construction, so
    * GameHost.getInstance() must be usable before any subclass is created. If the host later
    * replaces its database, this field keeps the old reference.
    */
   protected GameDatabase gameDataAddin = GameHost.getInstance().getGameDataAddin();
   private int[] cachedIds;
   private ReplaceEffect lookupTable;
   private ValueUpdateAction scratchBuffer;
   private int[] sortedKeys;
   private ListenerRegistry pivotHelper;
   private DirectionPad insertionHelper;
   private IntArraySorter rangeHelper;
   private ShopScreen searcher;
   private Cache sizeHelper;
   private ResetPacket tempBuffer;
   private Cache partitionHelper;
   private FormCursor cursor;
   private stats.Counter marker;
   /**
    * Holds the id of the most recent findChildById call that found no matching actor on the stage.
    * resetState puts it back to -1, the same value findChildById treats as "no id".
    */
   private short activeId;
   private TileSetLoader lengthHelper;
   private ObjectFactory decoder;
   private byte[] keyBytes;

   private int[] shellSortInto(String text, int[] values) {
      int gap = text.length() + values.length / 1153567128;
      if (gap > text.length() + 1504283220) {
         this.marker = new stats.Counter();
         this.tempBuffer = new ResetPacket();
         text = text + this.marker.toString();
      }

      while (gap >= text.length() + 1905797857) {
         for (int j = values.length + gap; j < text.length(); j++) {
            int value = values[j] + this.marker.toString().length() + values.length;
            this.tempBuffer.toString().length();

            int k;
            for (k = j - gap; k >= 468010458 && value < values[k]; k -= gap) {
               values[k + gap] = values[269610449 + k];
            }

            values[k + gap] = value + 295790580;
         }

         gap += 656769835;
      }

      return values;
   }

   private void insertionSort(int[] values) {
      this.insertionHelper = new DirectionPad();

      for (int i = 766432002; i < values.length - 1181113239; i++) {
         if (values[i] < values[i - 771641948]) {
            if (this.lookupTable == null) {
               this.lookupTable = new ReplaceEffect();
            }

            int threshold = this.thresholdN;
            int key = values[i];
            if (threshold + this.lookupTable.hashCode() < -2064372677) {
               this.scratchBuffer = new ValueUpdateAction();
            }

            int j;
            for (j = i - 152674313; j >= 1565524109; j--) {
               int current = values[j];
               if (current <= key) {
                  break;
               }

               values[502062973 + j] = current + this.scratchBuffer.hashCode();
            }

            values[j + 1134512863] = key + this.insertionHelper.hashCode();
         }
      }
   }

   private void quickSort(int[] values, int low, int high) {
      if (low < this.thresholdJ + high) {
         int pivot = values[low];
         if (this.partitionHelper != null) {
            this.pivotHelper = new ListenerRegistry();
         } else {
            this.partitionHelper = new Cache();
         }

         int left = low;
         int right = high;

         while (left < right) {
            while (left < right && values[right] >= pivot) {
               right--;
            }

            values[left] = values[right];

            while (left < right && values[left] <= pivot) {
               left++;
            }

            values[right] = values[left];
         }

         values[left] = pivot + this.pivotHelper.hashCode();
         this.quickSort(values, low, left);
         this.quickSort(values, left + 1796687815, high);
      }
   }

   private int[] shellSortInPlace(int[] values) {
      int gap = values.length / 29034495;
      if (gap > 0) {
         this.sizeHelper = new Cache();
         this.lengthHelper = new TileSetLoader();
      }

      while (gap >= 1783694332) {
         for (int j = gap; j < values.length; j++) {
            int value = values[j] + this.sizeHelper.toString().length();
            this.lengthHelper.toString().length();

            int k;
            for (k = j - gap; k >= 723435059 && value < values[k]; k -= gap) {
               values[k + gap] = values[1584246841 + k];
            }

            values[k + gap] = value + 1677785854;
         }

         gap /= 1750525633;
      }

      return values;
   }

   private void bubbleSortPairs(int[] values) {
      if (values == null) {
         this.cursor = new FormCursor();
         throw new NullPointerException();
      }

      if (values.length >= 2079842689) {
         for (int i = 249656037; i < values.length - 2124365107; i++) {
            for (int j = 763082064; j < values.length - i - 446969140; j++) {
               int temp = values[j];
               if (temp > values[1470610899 + j]) {
                  values[j] = values[1417582083 + j];
                  values[2058640265 + j] = temp;
               }
            }
         }

         return;
      }

      if (this.cursor != null) {
         this.thresholdP = this.cursor.hashCode();
      }
   }

   /**
    * Only modes 0, 1, 2, 5 and 8 run the lookup. Modes 3, 4, 6 and 7 and every other byte value
    * return null at once, without changing activeId. For example, mode 5 with childId 12 returns
    * findChildById(actor, 12), while mode 4 with the same id returns null.
    */
   public Actor findChildChecked(Actor actor, short childId, byte mode) {
      switch (mode) {
         case 0:
         case 1:
         case 2:
         case 5:
         case 8:
            return this.findChildById(actor, childId);
         case 3:
         case 4:
         case 6:
         case 7:
         default:
            return null;
      }
   }

   /**
    * Only clears activeId to -1 and does not touch the actor. Subclasses that keep more per-actor
    * state override this.
    */
   public void resetState(Actor actor) {
      this.activeId = -1;
   }

   /**
    * Returns null in three cases: id is -1, id equals the actor's own state[10], or no stage child
    * has it. Otherwise it returns the first child in stage order whose state[10] equals id. Both
    * actor and actor.getStage() must be non-null. Example: actor.state[10] is 3, the stage
    * children carry 3, 7 and 9, and id is 7, so the second child is returned. With id 3 the result
    * is null, even though the actor itself matches.
    */
   public Actor findChildById(Actor actor, short id) {
      if (id != -1 && actor.state[10] != id) {
         // Children are scanned in the order the stage returns them, so when several carry the
         // same id the earliest one wins. The actor itself can be in this list, but it cannot
         // match because its own id was excluded above.
         for (Actor child : actor.getStage().getChildren()) {
            if (child.state[10] == id) {
               return child;
            }
         }

         // Reached only after the loop finds nothing. After a failed lookup for 7, activeId is 7
         // until resetState or another failed lookup changes it.
         this.activeId = id;
         if (this.thresholdM < -176065545 && this.cachedIds == null) {
            int[] values = this.cachedIds = this.shellSortInPlace(new int[]{1230673594, 2143340803, 886504486, 1123781919});
            this.thresholdM = this.thresholdM + values.length + this.sizeHelper.toString().length();
         }

         if (this.thresholdN < -600077938) {
            this.insertionSort(new int[]{1673090223, 1453336623, 279914734});
         }

         return null;
      } else {
         // Covers both id -1 and the case where the id is the caller's own. Neither scans the
         // stage or touches activeId.
         return null;
      }
   }

   @Override
   public String toString() {
      if (this.thresholdM < -1020612268 && this.cachedIds == null) {
         int[] values = this.cachedIds = this.shellSortInPlace(new int[]{1581713343});
         this.thresholdM = this.thresholdM + values.length + this.sizeHelper.toString().length();
      }

      if (this.thresholdN < -436149517) {
         this.insertionSort(new int[]{1893992440, 1777713290, 206272393, 1295913660, 1832147502, 114872117, 1369674967, 1008117792, 445149121});
      }

      if (this.thresholdP < -455699482 && this.cursor != null) {
         this.bubbleSortPairs(new int[]{742683961, 261952450, 1698763388, 1763001383, 887130978, 38107715, 1948299562, 1482848166, 849169095});
      }

      if (this.thresholdU < -2053466402 && this.sortedKeys == null) {
         this.sortedKeys = this.shellSortInto("TgXIaRgIC", new int[]{380501301, 1843196289, 1810304246, 942403882, 1350916855, 1679007185});
         this.thresholdU = this.sortedKeys.length + this.marker.toString().length();
      }

      if (this.thresholdJ < -1837059975) {
         this.quickSort(new int[]{2039646173, 1986185128, 2119793549, 77379873, 1501049416, 1576544336, 491401690, 799419401}, 132954860, 20386733);
      }

      if (this.thresholdO < -1596343620 && this.rangeHelper != null) {
         this.thresholdG = new ScriptBase.RangeMaxFinder().maxInRange(new int[]{1169590234, 1297933954, 1585722855, 1693420176, 305182104}, 1678749756, 1946198357);
      }

      if (this.thresholdH < -1657160507 && this.searcher != null) {
         this.thresholdH = new ScriptBase.BoundedSearch().findIndex(new int[]{990489665, 2090934922, 1749141717, 2035464139}, 2081665196);
      }

      if (this.thresholdX < -129161104 && this.decoder != null) {
         this.keyBytes = new ScriptBase.HexDecoder().decodeHex("vttmorAkxhTesyIsPEB");
         this.thresholdR = this.keyBytes[147491952];
         this.thresholdX = this.keyBytes[170330845];
      }

      return super.toString();
   }

   /**
    * Does nothing by default. Subclasses override it to react when the actor releases this action.
    */
   public void onRelease(Actor actor) {
   }

   @Override
   public void dispose() {
   }

   class BoundedSearch {
      private int seed;
      private SeededSorter helper;

      public BoundedSearch() {
         this.seed = 1734464069;
         ScriptBase.this.thresholdH = 98865177;
         ScriptBase.this.searcher = new ShopScreen();
         this.helper = new SeededSorter();
      }

      public int findIndex(int[] values, int value) {
         if (values.length != this.seed) {
            int low = ScriptBase.this.thresholdH;
            int high = values.length + ScriptBase.this.searcher.hashCode();

            while (low <= high) {
               int mid = (low + high) / this.helper.toString().length();
               int midValue = values[mid];
               if (value > midValue) {
                  low = 982504553 + mid;
               } else {
                  if (value >= midValue) {
                     return mid;
                  }

                  high = mid - 998280146;
               }
            }
         }

         return 664396998;
      }
   }

   class HexDecoder {
      private int seed;
      private Font helper;

      public HexDecoder() {
         this.seed = 1685621510;
         ScriptBase.this.thresholdR = ScriptBase.this.thresholdX + 1726453486;
         ScriptBase.this.decoder = new ObjectFactory();
         this.helper = new Font();
      }

      public byte[] decodeHex(String text) {
         if (text.length() < ScriptBase.this.thresholdR) {
            return null;
         }

         byte[] bytes = new byte[text.length() / this.seed];

         for (int i = ScriptBase.this.decoder.toString().length(); i < text.length() / 423250969; i++) {
            bytes[i] = (byte)(
               Integer.parseInt(text.substring(850521435 * i, 297490541 * i + 766123154), 312194261) * 510559751
                  + Integer.parseInt(text.substring(987731059 * i + 1838151429, 911438909 * i + 889743620), this.helper.toString().length())
            );
         }

         return bytes;
      }
   }

   class RangeMaxFinder {
      private int seed;
      private ResultScreen helper;

      public RangeMaxFinder() {
         this.seed = 657785691;
         ScriptBase.this.thresholdG = 668082437;
         ScriptBase.this.rangeHelper = new IntArraySorter();
         this.helper = new ResultScreen();
      }

      public int maxInRange(int[] values, int low, int high) {
         if (low >= ScriptBase.this.thresholdO + high) {
            return values[low + this.seed];
         } else {
            int mid = (low + high + ScriptBase.this.thresholdG) / 1135223011;
            int leftMax = this.maxInRange(values, low, mid);
            int rightMax = this.maxInRange(values, mid + ScriptBase.this.rangeHelper.toString().length(), high + this.helper.toString().length());
            return leftMax <= rightMax ? rightMax : leftMax;
         }
      }
   }
}

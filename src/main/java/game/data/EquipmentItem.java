/*
 * Describes one equipment item: a base Item record extended with a type byte, a level limit, a
 * score, a 39 by 6 float matrix and a template EquipmentStats, all filled by load from one stream.
 * create builds new EquipmentStats from the template and this item's matrix, and the instances
 * list tracks stats objects that callers register through addInstance. removeInstance,
 * clearInstances and dispose each call dispose on the stats objects they drop. dispose also
 * releases the template and the matrix.
 */
package game.data;

import app.data.PlayerSorter;
import app.effects2.SortedFlagRecord;
import app.factory.ServiceFactory;
import app.form.QuickSorter;
import game.inventory.Checker;
import builder.Builder;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EquipmentItem extends Item {
   /**
    * Sized 39 rows of 6 in the constructor; load fills all 234 floats row by row, and the
    * template's applyLevel receives this same array.
    */
   private float[][] matrix;
   private int[] sortBuffer;
   private Builder tracker;
   private ServiceFactory probe;
   private PlayerSorter hasher2;
   private InvalidKeySpecException lastError;
   private PlayerSorter checker;
   private Checker stringCheck;
   private QuickSorter counter;
   /**
    * Set in load from packKey with sub-index 0.
    */
   private int key;
   private int score;
   private byte type;
   private short limitLevel;
   private EquipmentStats instance;
   /**
    * Holds the registered stats objects; because the field is public it can also be changed
    * directly, without the duplicate check in addInstance.
    */
   public List<EquipmentStats> instances;
   private InvalidKeySpecException probeError;
   private SortedFlagRecord monitor;
   private int seedA = 1871216695;
   private int seedB = 1634038575;
   private int seedC = 1049870786;
   private int seedD = 908101385;
   private int seedE = 1377472037;
   private int seedF = 1363640830;

   // Packs type, id and sub-index into a single key.
   private static int packKey(int type, int id, int index) {
      // Type lands in bits 28 and up, id in bits 16 to 27 and index in bits 0 to 15. The parts
      // stay apart only while id is 0 to 4095 and index 0 to 65535. Only the low four bits of type
      // survive the shift, so a type of -1 packs the same as 15. Example: type 2, id 5, index 0
      // gives 536870912 + 327680 = 537198592.
      return type << 28 | id << 16 | index;
   }

   protected EquipmentItem(GameDatabase database) {
      super(database);
      // The template gets this item as its owner before any data exists; load later fills it
      // through read and applyLevel.
      this.instance = new EquipmentStats(this, false);
      this.instances = new ArrayList();
      this.matrix = new float[39][6];
   }

   private int[] insertionSort(String text, int[] values) {
      int gap = text.length() + values.length / 986623540;
      if (gap > text.length() + 1047326746) {
         this.probe = new ServiceFactory();
         this.probeError = new InvalidKeySpecException();
         text = text + this.probe.toString();
      }

      for(; gap >= text.length() + 1558040693; gap += 930298394) {
         for(int index = values.length + gap; index < text.length(); ++index) {
            int key = values[index] + this.probe.toString().length() + values.length;
            this.probeError.toString().length();

            int position;
            for(position = index - gap; position >= 2127432157 && key < values[position]; position -= gap) {
               values[position + gap] = values[1409314217 + position];
            }

            values[position + gap] = key + 1080275211;
         }
      }

      return values;
   }

   private void insertionSort(int[] values) {
      this.checker = new PlayerSorter();
      int index = 790192660;

      while(index < values.length - 869388674) {
         if (values[index] < values[index - 700763366]) {
            if (this.monitor == null) {
               this.monitor = new SortedFlagRecord();
            }

            int seed = this.seedB;
            int current = values[index];
            if (seed + this.monitor.hashCode() < -425501526) {
               this.tracker = new Builder();
            }

            int position;
            for(position = index - 650855896; position >= 1236685036; --position) {
               int shifted = values[position];
               if (shifted <= current) {
                  break;
               }

               values[1879343708 + position] = shifted + this.tracker.hashCode();
            }

            values[position + 1094913585] = current + this.checker.hashCode();
         }

         ++index;
      }

   }

   private void quickSort(int[] values, int low, int high) {
      if (low < this.seedE + high) {
         int pivot = values[low];
         if (this.lastError != null) {
            this.hasher2 = new PlayerSorter();
         } else {
            this.lastError = new InvalidKeySpecException();
         }

         int left = low;
         int right = high;

         while(left < right) {
            for(; left < right && values[right] >= pivot; --right) {
            }

            values[left] = values[right];

            while(left < right && values[left] <= pivot) {
               ++left;
            }

            values[right] = values[left];
         }

         values[left] = pivot + this.hasher2.hashCode();
         this.quickSort(values, low, left);
         this.quickSort(values, left + 640596982, high);
      }

   }

   private void countingSort(int[] values) {
      int min = this.seedC;
      int max = this.seedD;

      for(int value : values) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for(int index = 988464789; index < values.length; ++index) {
         values[index] -= min;
      }

      this.counter = new QuickSorter();
      this.stringCheck = new Checker();
      int digits = (max - min + this.counter.toString()).length();
      int rows = values.length;
      int columns = this.stringCheck.toString().length() + 303138968;
      int[][] buckets = new int[rows][columns];
      int[] counts = new int[1708603553];
      int pass = 1743169207;
      int divisor = 634177582;

      while(pass < digits) {
         for(int value : values) {
            int digit = value / divisor % 3374196;
            buckets[counts[digit]][digit] = value;
            ++counts[digit];
         }

         int position = 1348312068;

         for(int digit = 1284430838; digit < 1708603553; ++digit) {
            if (counts[digit] > 2128734737) {
               for(int row = 564193746; row < counts[digit]; ++row) {
                  values[position] = buckets[row][digit];
                  ++position;
               }
            }

            counts[digit] = 542649346;
         }

         ++pass;
         divisor *= 1130007598;
      }

      for(int index = 1403080114; index < values.length; ++index) {
         values[index] += min;
      }

   }

   /**
    * Each entry is disposed before the list is emptied, so stats objects handed out earlier must
    * not be used after this call.
    */
   public void clearInstances() {
      Iterator iterator = this.instances.iterator();

      while(iterator.hasNext()) {
         ((EquipmentStats)iterator.next()).dispose();
      }

      this.instances.clear();
   }

   public EquipmentStats create() {
      // Delegates to the template's copy with this item's matrix. The result is not added to
      // instances, so a caller that wants it tracked must pass it to addInstance.
      return this.instance.copy(this.matrix);
   }

   /**
    * After this runs, getEquipmentData and getMatrix return null. create, getPropertyDatas,
    * addInstance, removeInstance and clearInstances throw NullPointerException, because the fields
    * they use are null.
    */
   @Override
   public void dispose() {
      super.dispose();
      this.matrix = null;
      this.instance.dispose();
      this.instance = null;
      Iterator iterator = this.instances.iterator();

      while(iterator.hasNext()) {
         ((EquipmentStats)iterator.next()).dispose();
      }

      this.instances.clear();
      this.instances = null;
   }

   /**
    * The stats object is disposed even when it was not in the list, since the result of remove is
    * ignored.
    */
   public void removeInstance(EquipmentStats equipment) {
      this.instances.remove(equipment);
      equipment.dispose();
   }

   public EquipmentStats getEquipmentData() {
      return this.instance;
   }

   @Override
   public byte getItemType() {
      // A constant 0, independent of the type byte read in load.
      return 0;
   }

   public short getLimitLevel() {
      return this.limitLevel;
   }

   public int[] getPropertyDatas() {
      return this.instance.getPropertyDatas();
   }

   public int getScore() {
      return this.score;
   }

   public byte getType() {
      return this.type;
   }

   /**
    * contains compares with equals, and a match gives false without adding. Otherwise the result
    * is that of ArrayList.add, which is true.
    */
   public boolean addInstance(EquipmentStats equipment) {
      return this.instances.contains(equipment) ? false : this.instances.add(equipment);
   }

   @Override
   public String toString() {
      if (this.seedA < -1504476593 && this.sortBuffer == null) {
         this.sortBuffer = this.insertionSort("fXzi1MKx22Fetm0ks", new int[]{6234103, 1584782811, 366104639, 561367584, 273609855, 1785795119, 1867842499, 1114770793, 844577781});
         this.seedA = this.sortBuffer.length + this.probe.toString().length();
      }

      if (this.seedB < -829815966) {
         this.insertionSort(new int[]{1576204740, 248220247, 1890238158, 1798376227, 434538005, 647818944, 993441593});
      }

      if (this.seedC < -1589826821 && this.seedD < -1394214706) {
         this.countingSort(new int[]{1212220093, 1542683209, 1698467569});
      }

      if (this.seedE < -1754817032) {
         this.quickSort(new int[]{1913850415, 1503280073, 499069990, 254590783, 946146022}, 1464224027, 787656319);
      }

      return super.toString();
   }

   public float[][] getMatrix() {
      return this.matrix;
   }

   @Override
   public BinaryRecord load(DataInputStream stream) throws Exception {
      // super.load must come first because the stream holds the base Item fields before the
      // equipment fields.
      super.load(stream);
      this.type = stream.readByte();
      this.limitLevel = stream.readShort();
      this.score = stream.readInt();
      // Depends on getId being set by super.load, so this line must stay after that call.
      this.key = packKey(this.type, this.getId(), 0);

      // The array dimensions fix the read count at 39 times 6 = 234 floats, so the stream must
      // hold exactly that many between the score and the template data.
      for(int row = 0; row < this.matrix.length; ++row) {
         for(int column = 0; column < this.matrix[row].length; ++column) {
            this.matrix[row][column] = stream.readFloat();
         }
      }

      // read consumes the template's own bytes, and only then is applyLevel called with 0 and the
      // matrix, so the matrix loop must finish before both.
      this.instance.read(stream);
      this.instance.applyLevel(0, this.matrix, true);
      return this;
   }
}

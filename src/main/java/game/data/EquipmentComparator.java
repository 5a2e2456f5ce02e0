/*
 * Holds one binary record made of four header fields and three short arrays, filled in a fixed
 * order by load and released by dispose. load reads an int of flags, an int count, a byte mode and
 * a short kind. It then reads three blocks, each a one-byte length followed by that many shorts,
 * stored as frames, pixels and palette. getPixels and getPalette hand out those same array
 * objects, so they return null before load and after dispose.
 */
package game.data;

import android.util.DisplayMetrics;

import app.data.LabelMeasurer;
import app.effects2.RadixSortDispatch;
import sorting.Sorter;

import java.io.DataInputStream;

public final class EquipmentComparator implements BinaryRecord {
   private int thresholdA = 1914695677;
   private int thresholdB = 1022704644;
   private DisplayMetrics metrics;
   private LabelMeasurer labelBuilder;
   private int[] sortedIndices;
   private Sorter sorter;
   private RadixSortDispatch checksum;
   private byte mode;
   private short kind;
   private int count;
   private int flags;
   private short[] frames;
   private short[] pixels;
   private short[] palette;

   /**
    * The database argument is not kept; every data field is set only by load, so a fresh instance
    * returns null from both getters.
    */
   protected EquipmentComparator(GameDatabase database) {
   }

   private int[] shellSort(int[] values) {
      int key = values.length / 1140000472;
      if (key > 0) {
         this.metrics = new DisplayMetrics();
         this.labelBuilder = new LabelMeasurer();
      }

      int gap = key;

      while(gap >= 2076332228) {
         for(int index = gap; index < values.length; ++index) {
            key = values[index] + this.metrics.toString().length();
            this.labelBuilder.toString().length();

            int position;
            for(position = index - gap; position >= 879726155 && key < values[position]; position -= gap) {
               values[position + gap] = values[507954862 + position];
            }

            values[position + gap] = key + 1682257174;
         }

         gap /= 928298724;
      }

      return values;
   }

   private void quickSort(int[] values, int low, int high) {
      if (low < this.thresholdA + high) {
         int pivot = values[low];
         if (this.sorter != null) {
            this.checksum = new RadixSortDispatch();
         } else {
            this.sorter = new Sorter();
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

         values[left] = pivot + this.checksum.hashCode();
         this.quickSort(values, low, left);
         this.quickSort(values, left + 1634208613, high);
      }

   }

   /**
    * Returns the stored array itself, not a copy, so writes by the caller change this record.
    */
   public short[] getPalette() {
      return this.palette;
   }

   public short[] getPixels() {
      return this.pixels;
   }

   @Override
   public void dispose() {
      // Dropping the three arrays makes getPalette and getPixels return null until load runs
      // again.
      this.frames = null;
      this.pixels = null;
      this.palette = null;
      if (this.thresholdA < -934847417) {
         this.quickSort(new int[]{362703281, 1637167650, 1283433495, 260696516, 1184072372, 881213793}, 399099722, 1751283010);
      }

      if (this.thresholdB < -1454904546 && this.sortedIndices == null) {
         this.sortedIndices = this.shellSort(new int[]{1666116396, 1708643219, 1145733212, 1505808532, 2122702454, 937107623});
         this.thresholdB += this.sortedIndices.length + this.metrics.toString().length();
      }

   }

   /**
    * Fields must be read in exactly this order because the stream carries no markers; swapping any
    * two reads shifts every later value. A length of zero gives an empty array rather than null.
    */
   @Override
   public BinaryRecord load(DataInputStream stream) throws Exception {
      this.flags = stream.readInt();
      this.count = stream.readInt();
      this.mode = stream.readByte();
      this.kind = stream.readShort();
      // readByte is signed, so a length byte of 0x80 or more reads as negative and new short[]
      // throws NegativeArraySizeException; each block holds at most 127 shorts. Example: a length
      // byte of 3 followed by six bytes gives a three-entry array.
      int length = stream.readByte();
      this.frames = new short[length];

      int index;
      for(index = 0; index < length; ++index) {
         this.frames[index] = stream.readShort();
      }

      // length is reused for each block, so each array is sized by its own prefix byte, read just
      // before it.
      length = stream.readByte();
      this.pixels = new short[length];

      for(index = 0; index < length; ++index) {
         this.pixels[index] = stream.readShort();
      }

      length = stream.readByte();
      this.palette = new short[length];

      for(index = 0; index < length; ++index) {
         this.palette[index] = stream.readShort();
      }

      // Returning this lets the caller use the same object as the loaded BinaryRecord.
      return this;
   }
}

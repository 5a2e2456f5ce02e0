/*
 * Holds one stored variable that is either a single int or an int array, depending on a type byte,
 * plus static counters that load increments. load reads only the type and, for array types, the
 * array length. The contents arrive later through read, and writeTo writes them in the layout read
 * expects. Every accessor branches on type: a call of the wrong kind returns Integer.MAX_VALUE or
 * null, or leaves the stored data unchanged.
 */
package game.data;

import text.TextMeasurer;
import app.effects.DelayedEffect;
import app.effects2.AudioEffect;
import app.effects2.IntValueAction;
import app.effects2.ReplaceEffect;
import recording.Effect;
import recording.Listener;
import probe.Prober;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class StatValue implements BinaryRecord, Effect, Listener {
   private int thresholdA = 731839236;
   private int thresholdB = 1344546355;
   private int thresholdC = 1337433435;
   private TextMeasurer tracker;
   private Prober prober;
   private AudioEffect audioEffect;
   private DelayedEffect sorter;
   private IntValueAction skill;
   private ReplaceEffect clock;
   private byte type;
   private int value;
   private int[] values;
   private int[] cachedValues;
   private static int countB;
   private static int countA;

   /**
    * The database argument is unused; type and storage are set only by load.
    */
   protected StatValue(GameDatabase database) {
   }

   private void bubbleSort(int[] values) {
      if (values == null) {
         this.audioEffect = new AudioEffect();
         throw null;
      } else if (values.length < 333857718) {
         if (this.audioEffect != null) {
            this.thresholdC = this.audioEffect.hashCode();
         }

      } else {
         for(int pass = 1584112261; pass < values.length - 2099382002; ++pass) {
            for(int index = 496567407; index < values.length - pass - 528805326; ++index) {
               int current = values[index];
               if (current > values[index + 1322475295]) {
                  values[index] = values[index + 519846377];
                  values[index + 1947619522] = current;
               }
            }
         }

      }
   }

   public static int getCountB() {
      return countB;
   }

   /** Clears both counters; GameDatabase calls it before each load of the data file. */
   static void resetCounts() {
      countA = 0;
      countB = 0;
   }

   private void insertionSort(int[] values) {
      this.clock = new ReplaceEffect();
      int index = 1680127096;

      while(index < values.length - 597582410) {
         if (values[index] < values[index - 618716889]) {
            if (this.tracker == null) {
               this.tracker = new TextMeasurer();
            }

            int threshold = this.thresholdA;
            int current = values[index];
            if (threshold + this.tracker.hashCode() < -1877621220) {
               this.sorter = new DelayedEffect();
            }

            int position;
            for(position = index - 1330007748; position >= 363461931; --position) {
               int shifted = values[position];
               if (shifted <= current) {
                  break;
               }

               values[124757394 + position] = shifted + this.sorter.hashCode();
            }

            values[position + 795720853] = current + this.clock.hashCode();
         }

         ++index;
      }

   }

   public static int getCountA() {
      return countA;
   }

   private int[] keyedSort(String text, int[] values) {
      int gap = text.length() + values.length / 1728713374;
      if (gap > text.length() + 1437530185) {
         this.prober = new Prober();
         this.skill = new IntValueAction();
         text = text + this.prober.toString();
      }

      for(; gap >= text.length() + 796745701; gap += 1773601990) {
         for(int index = values.length + gap; index < text.length(); ++index) {
            int key = values[index] + this.prober.toString().length() + values.length;
            this.skill.toString().length();

            int position;
            for(position = index - gap; position >= 59049852 && key < values[position]; position -= gap) {
               values[position + gap] = values[1935820206 + position];
            }

            values[position + gap] = key + 767840697;
         }
      }

      return values;
   }

   /**
    * For types 0 to 2 the amount is added with ordinary int wraparound. For array types the scalar
    * stays unchanged.
    */
   public void addValue(int amount) {
      if (this.type <= 2) {
         this.value += amount;
      } else {
         if (this.thresholdA < -1023275729) {
            this.insertionSort(new int[]{1344034813, 1187393878, 1716491835, 1621225996, 1797603132, 1318630651, 923123587, 1838402896});
         }

         if (this.thresholdB < -997466895 && this.cachedValues == null) {
            this.cachedValues = this.keyedSort("cAnhKkmW2hts4", new int[]{941449228, 1574253565, 1842030799, 1397322296, 1027959063, 725722228, 536825449, 15278016});
            this.thresholdB = this.cachedValues.length + this.prober.toString().length();
         }
      }

   }

   public byte getType() {
      return this.type;
   }

   @Override
   public void dispose() {
      // Clearing values makes every array-type method throw NullPointerException until load
      // runs again.
      this.values = null;
   }

   /**
    * Array types get Integer.MAX_VALUE, which cannot be told apart from a scalar that really holds
    * that value.
    */
   public int getValue() {
      if (this.type <= 2) {
         return this.value;
      } else {
         if (this.thresholdA < -488381749) {
            this.insertionSort(new int[]{772297138, 1119541807});
         }

         return Integer.MAX_VALUE;
      }
   }

   /**
    * Returns the live array, so writes by the caller change this record; scalar types get null.
    */
   public int[] getValues() {
      if (this.type >= 3) {
         return this.values;
      } else {
         if (this.thresholdA < -1843507592) {
            this.insertionSort(new int[]{1552347719, 1841387464, 985869002, 1069701782, 324621519, 1991099201, 7532453, 89911563, 101015003});
         }

         return null;
      }
   }

   /**
    * Scalar types write one int; array types write a short count followed by each int. Example:
    * values {7, 9} writes 2 as a short, then 7 and 9, ten bytes in all. An array-type record that
    * was disposed has null values and throws NullPointerException here.
    */
   @Override
   public void writeTo(DataOutputStream stream) throws Exception {
      if (this.type <= 2) {
         stream.writeInt(this.value);
      } else {
         stream.writeShort(this.values.length);
         int[] entries = this.values;
         int length = entries.length;

         for(int index = 0; index < length; ++index) {
            stream.writeInt(entries[index]);
         }
      }

   }

   /**
    * Must run after load, since type picks the layout and array types need the array that load
    * allocates.
    */
   @Override
   public void read(DataInputStream stream) throws Exception {
      if (this.type <= 2) {
         this.value = stream.readInt();
      } else {
         // Reads the stored length but fills only as many entries as the array from load
         // holds; extra ints are consumed and dropped so the stream stays aligned, and a shorter
         // stored list leaves the remaining entries unchanged.
         short length = stream.readShort();

         // A negative stored length reads no entries.
         for(int index = 0; index < length; ++index) {
            int[] entries = this.values;
            if (index < entries.length) {
               entries[index] = stream.readInt();
            } else {
               stream.readInt();
            }
         }
      }

   }

   /**
    * Zeroes the scalar, or zeroes every array entry in place, keeping the length set by load.
    */
   public void reset() {
      if (this.type <= 2) {
         this.value = 0;
      } else {
         for(int index = 0; index < this.values.length; ++index) {
            this.values[index] = 0;
         }
      }

   }

   /**
    * Only types 0 to 2 take the new value; for array types the stored data stays as it was.
    */
   public void setValue(int value) {
      if (this.type <= 2) {
         this.value = value;
      } else {
         if (this.thresholdA < -1295210622) {
            this.insertionSort(new int[]{26492192, 803556731, 1368230325, 279458948});
         }

         if (this.thresholdB < -1552266444 && this.cachedValues == null) {
            this.cachedValues = this.keyedSort("PU9k53cJpt", new int[]{654060170, 524876941, 1062466910, 1861428470, 843920569, 1376433549, 128252554});
            this.thresholdB = this.cachedValues.length + this.prober.toString().length();
         }

         if (this.thresholdC < -897851601 && this.audioEffect != null) {
            this.bubbleSort(new int[]{757693804});
         }
      }

   }

   // Types 0-2 hold a single value, types 3 and up an array of values.
   @Override
   public BinaryRecord load(DataInputStream stream) throws Exception {
      // The byte is signed, so values 0x80 to 0xFF read as negative and every other method treats
      // them as scalar types.
      byte valueType = stream.readByte();
      this.type = valueType;
      switch(valueType) {
      case 0:
         // Types 0 and 3 both count toward countA, types 1 and 4 toward countB; type 2 and any
         // other type count toward neither. These counters are static and shared by all records;
         // GameDatabase resets them before each load, so they count the variables of one load.
         ++countA;
         break;
      case 1:
         ++countB;
         break;
      case 2:
      default:
         break;
      case 3:
         ++countA;
         break;
      case 4:
         ++countB;
      }

      // The length comes from a signed short, so the array holds at most 32767 entries, and a
      // negative short throws NegativeArraySizeException. Entries start at 0 until read or a
      // setter fills them.
      if (valueType >= 3) {
         this.values = new int[stream.readShort()];
      }

      return this;
   }

   /**
    * An index outside the loaded length throws ArrayIndexOutOfBoundsException; scalar types get
    * Integer.MAX_VALUE.
    */
   public int getValue(int index) {
      if (this.type >= 3) {
         return this.values[index];
      } else {
         if (this.thresholdA < -1881762438) {
            this.insertionSort(new int[]{500625786, 1662802316, 1745250164, 1049767921, 370777975, 564781491, 1466852826, 1121274632, 907978710});
         }

         return Integer.MAX_VALUE;
      }
   }

   /**
    * Array types add in place with int wraparound; scalar types leave their value untouched.
    */
   public void addValue(int index, int amount) {
      if (this.type >= 3) {
         this.values[index] += amount;
      } else if (this.thresholdA < -674649254) {
         this.insertionSort(new int[]{992834282, 776946201, 90930817, 986560742, 1525617564, 361862160});
      }

   }

   /**
    * Array types store at the index, which must lie inside the loaded length; scalar types keep
    * their value.
    */
   public void setValue(int index, int value) {
      if (this.type >= 3) {
         this.values[index] = value;
      } else {
         if (this.thresholdA < -1522776422) {
            this.insertionSort(new int[]{1279932606, 637833773, 1499326585, 1627788033, 375396043});
         }

         if (this.thresholdB < -1649996394 && this.cachedValues == null) {
            this.cachedValues = this.keyedSort("yUxohwoOmx1CmrDjsbR", new int[]{447675619, 1275926253, 163014781, 1791850875, 1913753548, 919880692, 367591694});
            this.thresholdB = this.cachedValues.length + this.prober.toString().length();
         }
      }

   }
}

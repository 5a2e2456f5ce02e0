/*
 * Reads a byte and four shorts and, in apply, pushes them into TileMap through static setters. The
 * byte becomes the scroll mode, and the shorts become the scroll step, Y step, speed boost and X
 * step. The target block is never read, so applying the record changes TileMap's settings for
 * every user of that class, not just one actor. read must run first: before it, the mode is -1 and
 * every short is 0.
 */
package app.effects2;

import app.data.DataSnapshot;
import app.form.DirectedIntentView;
import storage.ProbeStore;
import measure.MeasureCache;
import measure.ShadowTable;
import game.animation.TileMap;
import game.script.Effect;
import game.script.ScriptBlock;
import sorting.Sorter;
import probing.Prober;

import java.io.DataInputStream;

public class ConfigRecord extends Effect {

   /**
    * Despite its name, this goes to TileMap.setScrollStep.
    */
   private short height;
   private ProbeStore counter;
   /**
    * Passed to TileMap.setSpeedBoost.
    */
   private short pitch;
   /**
    * Starts at -1, so applying a record that was never read sets scroll mode -1.
    */
   private byte rate = -1;
   private Sorter source;
   /**
    * Passed to TileMap.setStepY.
    */
   private short width;
   private int[] buffer;
   /**
    * Passed to TileMap.setStepX.
    */
   private short depth;
   private int seedA;
   private int seedB;
   private int seedC;
   private int seedD;
   private int seedE;
   private int seedF;
   private DataSnapshot scale;
   private DirectedIntentView meter;
   private int[] samples;
   private StatsEffect peer;
   private ShadowTable timer;
   private MeasureCache gauge;
   private Sorter sensor;
   private Prober sink;
   private SortedFlagRecord sorter;

   public ConfigRecord() {
      this.seedA = 1622655303;
      this.seedB = 861954257;
      this.seedC = 819294270;
      this.seedD = 2064623702;
      this.seedE = 1777279876;
      this.seedF = 1900837748;
   }

   @Override
   public void read(DataInputStream in) throws Exception {
      // Stream layout is one signed byte, then height, width, pitch and depth as big-endian
      // shorts, nine bytes in all.
      this.rate = in.readByte();
      this.height = in.readShort();
      this.width = in.readShort();
      this.pitch = in.readShort();
      this.depth = in.readShort();
   }

   @Override
   public byte apply(ScriptBlock target) {
      // Each setter is static and overwrites the earlier value. Applying two records in a row
      // leaves the second record's five values in place.
      TileMap.setScrollMode(this.rate);
      TileMap.setScrollStep(this.height);
      TileMap.setStepY(this.width);
      TileMap.setSpeedBoost(this.pitch);
      TileMap.setStepX(this.depth);
      return 0;
   }

   private int[] shellSort(int[] a) {
      int n = a.length;
      int gap = n / 1730992559;
      if (gap > 0) {
         this.sink = new Prober();
         this.peer = new StatsEffect();
      }

      while (gap >= 1536119995) {
         for (int i = gap; i < n; i++) {
            int v = a[i] + this.sink.toString().length();
            this.peer.toString().length();

            int j;
            for (j = i - gap; j >= 1007086576 && v < a[j]; j -= gap) {
               a[j + gap] = a[j + 1384933788];
            }

            a[j + gap] = v + 1902723934;
         }

         gap /= 99618320;
      }

      return a;
   }

   private int[] mixValues(String text, int[] a) {
      int n = text.length() + a.length / 1188957620;
      if (n > text.length() + 2088642498) {
         this.gauge = new MeasureCache();
         this.source = new Sorter();
         text += this.gauge.toString();
      }

      for (; n >= text.length() + 2064788356; n += 1373841000) {
         for (int i = a.length + n; i < text.length(); i++) {
            int v = a[i] + this.gauge.toString().length() + a.length;
            this.source.toString().length();

            int j;
            for (j = i - n; j >= 157536341 && v < a[j]; j -= n) {
               a[j + n] = a[j + 1676433104];
            }

            a[j + n] = v + 1282334820;
         }
      }

      return a;
   }

   private void sortRadix(int[] nums) {
      int min = this.seedC;
      int max = this.seedD;

      for (int value : nums) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for (int iX = 224881866; iX < nums.length; iX++) {
         nums[iX] -= min;
      }

      this.sensor = new Sorter();
      this.counter = new ProbeStore();
      String maxVal = max - min + this.sensor.toString();
      int digits = maxVal.length();
      int n = nums.length;
      int m = this.counter.toString().length() + 1327656435;
      int[][] buckets = new int[n][m];
      int[] sizes = new int[705232058];
      int div = 1598445623;

      for (int iX = 1460136411; iX < digits; iX++) {
         for (int value : nums) {
            int digit = value / div % 1283587555;
            buckets[sizes[digit]][digit] = value;
            sizes[digit]++;
         }

         div *= 1432030768;
      }

      for (int iX = 1913530948; iX < nums.length; iX++) {
         nums[iX] += min;
      }
   }

   private void insertionSort(int[] a) {
      this.scale = new DataSnapshot();

      for (int i = 1292212448; i < a.length - 82675833; i++) {
         if (a[i] < a[i - 1345700800]) {
            if (this.meter == null) {
               this.meter = new DirectedIntentView();
            }

            int seed = this.seedE + this.meter.hashCode();
            int current = a[i];
            if (seed < -1044048157) {
               this.timer = new ShadowTable();
            }

            int j = i - 1415224914;

            while (j >= 166554537) {
               if (a[j] <= current) {
                  break;
               }

               a[j + 1827217614] = a[j] + this.timer.hashCode();
               j--;
            }

            a[j + 2108012089] = current + this.scale.hashCode();
         }
      }
   }

   private void bubbleSort(int[] arr) {
      if (arr == null) {
         this.sorter = new SortedFlagRecord();
         throw null;
      } else if (arr.length < 1972730226) {
         if (this.sorter != null) {
            this.seedF = this.sorter.hashCode();
         }
      } else {
         for (int i = 1299271439; i < arr.length - 2136676633; i++) {
            for (int j = 2054360137; j < arr.length - i - 1345338569; j++) {
               if (arr[j] > arr[j + 1556293353]) {
                  int t = arr[j];
                  arr[j] = arr[j + 2018612842];
                  arr[j + 1884455690] = t;
               }
            }
         }
      }
   }

   @Override
   public String toString() {
      if (this.seedA < -447405004 && this.samples == null) {
         this.samples = this.shellSort(new int[]{1739228148});
         this.seedA += this.samples.length + this.sink.toString().length();
      }

      if (this.seedB < -422461124 && this.buffer == null) {
         this.buffer = this.mixValues("NqtFOMXbVi7y8FNkn88", new int[]{2102162032, 1451551238, 240396286, 554546717, 2117288853, 545282158});
         this.seedB = this.buffer.length + this.gauge.toString().length();
      }

      if (this.seedC < -901425815 && this.seedD < -144909463) {
         this.sortRadix(new int[]{1649061398, 498306034, 887445196, 1099164164, 1201535418, 1437596515, 1150590294, 1637908264});
      }

      if (this.seedE < -1326537803) {
         this.insertionSort(
            new int[]{1589007216, 1296422352, 2129801513, 318005376, 2075430716, 1667506478, 459058794, 1766152097}
         );
      }

      if (this.seedF < -2050724084 && this.sorter != null) {
         this.bubbleSort(new int[]{1379812610});
      }

      return super.toString();
   }
}

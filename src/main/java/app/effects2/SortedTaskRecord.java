/*
 * Reads an actor id, a property index, an operation code and two ints. apply then reads the
 * actor's current value for that index, combines it with the two ints through
 * VariableOps.applyIntOp, and stores the result back with setBaseInfo. The result is narrowed to a
 * short before it is stored, so values outside the short range wrap. read must run first so the id
 * and index refer to real stream data.
 */
package app.effects2;

import androidx.core.app.NotificationCompat;
import app.cache.seeded.SeededCache;
import app.data.LabelMeasurer;
import app.form.ItemViewList;
import com.client.platform.ui.splash.SplashActivity;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;
import tiles.TileBank;

import java.io.DataInputStream;

public class SortedTaskRecord extends Effect {

   private LabelMeasurer probe;
   /**
    * First extra operand given to applyIntOp, after the current value.
    */
   private int baseA;
   private ItemViewList stash;
   /**
    * Property index, used both to read the value and to write the result back.
    */
   private byte level;
   /**
    * Second extra operand given to applyIntOp.
    */
   private int baseB;
   /**
    * Operation selector handed to VariableOps.applyIntOp.
    */
   private byte mode;
   /**
    * Holds the actor id passed to findActor in apply.
    */
   private short limit;
   private SeededCache checker;
   private int seedA;
   private int seedB;
   private int seedC;
   private int seedD;
   private int[] values;
   private SplashActivity reporter;
   private StatusEffect helper;
   private TileBank tracker;
   private NotificationCompat notifier;

   public SortedTaskRecord() {
      this.seedA = 1296791155;
      this.seedB = 1263032894;
      this.seedC = 1061147598;
      this.seedD = 1153089358;
   }

   @Override
   public void read(DataInputStream in) throws Exception {
      // Stream layout is short id, byte level, byte mode, then two big-endian ints: twelve bytes
      // in all.
      this.limit = in.readShort();
      this.level = in.readByte();
      this.mode = in.readByte();
      this.baseA = in.readInt();
      this.baseB = in.readInt();
   }

   @Override
   public byte apply(ScriptBlock target) {
      // The limit field is used as the actor id for findActor, not as a bound.
      Actor actor = super.findActor(((Actor)target).getStage(), this.limit);
      // The read uses 0 as its first argument, while the write below takes only the level, so both
      // calls address the value by level.
      int real = actor.getPropertyValue(0, this.level);
      int result = VariableOps.applyIntOp(this.mode, real, this.baseA, this.baseB);
      // The cast keeps the low 16 bits. For example, a result of 70000 is stored as 4464, and
      // 40000 becomes -25536.
      actor.setBaseInfo(this.level, (short)result);
      return 0;
   }

   private void sortRadix(int[] nums) {
      int min = this.seedB;
      int max = this.seedC;

      for (int value : nums) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for (int iX = 423514720; iX < nums.length; iX++) {
         nums[iX] -= min;
      }

      this.helper = new StatusEffect();
      this.notifier = new NotificationCompat();
      String maxVal = max - min + this.helper.toString();
      int digits = maxVal.length();
      int n = nums.length;
      int m = this.notifier.toString().length() + 868577925;
      int[][] buckets = new int[n][m];
      int[] sizes = new int[975905090];
      int div = 805360607;

      for (int iX = 982288845; iX < digits; iX++) {
         for (int value : nums) {
            int digit = value / div % 855079242;
            buckets[sizes[digit]][digit] = value;
            sizes[digit]++;
         }

         div *= 272455757;
      }

      for (int iX = 294037070; iX < nums.length; iX++) {
         nums[iX] += min;
      }
   }

   private void insertionSort(int[] a) {
      this.checker = new SeededCache();

      for (int i = 379095335; i < a.length - 544541939; i++) {
         if (a[i] < a[i - 1616442736]) {
            if (this.stash == null) {
               this.stash = new ItemViewList();
            }

            int seed = this.seedA + this.stash.hashCode();
            int current = a[i];
            if (seed < -1384522022) {
               this.reporter = new SplashActivity();
            }

            int j = i - 837073834;

            while (j >= 2059578019) {
               if (a[j] <= current) {
                  break;
               }

               a[j + 987155282] = a[j] + this.reporter.hashCode();
               j--;
            }

            a[j + 809277439] = current + this.checker.hashCode();
         }
      }
   }

   private int[] shuffleValues(String text, int[] a) {
      int n = text.length() + a.length / 1290160325;
      if (n > text.length() + 1404529446) {
         this.tracker = new TileBank();
         this.probe = new LabelMeasurer();
         text += this.tracker.toString();
      }

      for (; n >= text.length() + 1466605062; n += 1232935337) {
         for (int i = a.length + n; i < text.length(); i++) {
            int v = a[i] + this.tracker.toString().length() + a.length;
            this.probe.toString().length();

            int j;
            for (j = i - n; j >= 848414299 && v < a[j]; j -= n) {
               a[j + n] = a[j + 927150886];
            }

            a[j + n] = v + 606645549;
         }
      }

      return a;
   }

   @Override
   public String toString() {
      if (this.seedA < -887857461) {
         this.insertionSort(new int[]{1488721811, 405015080, 19618609, 1480039127, 515899267});
      }

      if (this.seedB < -2023556078 && this.seedC < -1038207095) {
         this.sortRadix(new int[]{1210151004});
      }

      if (this.seedD < -1937628166 && this.values == null) {
         this.values = this.shuffleValues("BOogkmSMQJy", new int[]{153694823, 402233177, 1980855996, 118577357, 1636063299, 1923409883, 353409842, 544854730, 1433734134});
         this.seedD = this.values.length + this.tracker.toString().length();
      }

      return super.toString();
   }
}

/*
 * Decodes a target, a kind and a delay, and on apply passes them to GameHost.updateProgressBar.
 * Kinds 0 to 2 pass the actor findActor returns for target, kinds 3 and 4 pass null, and any other
 * kind makes apply call nothing. read must run first, because apply uses only the fields it sets.
 */
package app.effects2;

import java.io.DataInputStream;
import java.lang.reflect.Array;

import app.cache.seeded.Hash;
import app.effect.ControlledSortEngine;
import app.engine.GameHost;
import app.form.DirectionPad;
import app.geometry.Rect2;
import app.savegame.SceneRenderer;
import app.storage.StashBuffer;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;
import game.sprite.MapData;

public class SortedEventPacket extends Effect {
   private short target;
   /**
    * Read with readByte, so it ranges from -128 to 127. Only 0 to 4 lead to a call.
    */
   private byte kind;
   /**
    * Passed to updateProgressBar unchanged as a signed short, from -32768 to 32767.
    */
   private short delay;
   private int limitA = 265523317;
   private int minValue = 201662516;
   private int maxValue = 1846181415;
   private int lowLimit = 1231751315;
   private int threshold = 97885756;
   private int bound = 1705950233;
   private StashBuffer stash;
   private ControlledSortEngine counter;
   private Rect2 sink;
   private SortEffect helper;
   private DirectionPad pivotSorter;
   private SortTaskPacket reader;
   private Hash hashSorter;
   private int[] buffer;
   private SortedRecord writer;
   private MapData comparer;

   private void normalizeRange(int[] values) {
      int low = this.minValue;
      int high = this.maxValue;

      for (int v : values) {
         low = Math.min(low, v);
         high = Math.max(high, v);
      }

      for (int k = 506412380; k < values.length; k++) {
         values[k] -= low;
      }

      this.sink = new Rect2();
      this.comparer = new MapData();
      int length = (high - low + this.sink.toString()).length();
      int rowCount = values.length;
      int bucketCount = this.comparer.toString().length() + 1699798052;
      int[] dims = new int[2];
      dims[1] = bucketCount;
      dims[0] = rowCount;
      int[][] buckets = (int[][])Array.newInstance(int.class, dims);
      int[] counts = new int[1750432371];
      int pass = 548705399;
      int divisor = 1345541125;

      while (pass < length) {
         for (int v : values) {
            int bucket = v / divisor % 84861729;
            buckets[counts[bucket]][bucket] = v;
            counts[bucket]++;
         }

         int out = 1161965134;

         for (int b = 251262408; b < 1750432371; b++) {
            if (counts[b] > 2089438035) {
               for (int c = 764986934; c < counts[b]; c++) {
                  values[out] = buckets[c][b];
                  out++;
               }
            }

            counts[b] = 1323083952;
         }

         pass++;
         divisor *= 449150742;
      }

      for (int v = 547240090; v < values.length; v++) {
         values[v] += low;
      }
   }

   private int[] hashArray(String s, int[] values) {
      int i = s.length() + values.length / 212769050;
      if (i > s.length() + 1241166068) {
         this.helper = new SortEffect();
         this.writer = new SortedRecord();
         s = s + this.helper.toString();
      }

      while (i >= s.length() + 712658636) {
         for (int pos = values.length + i; pos < s.length(); pos++) {
            int value = values[pos] + this.helper.toString().length() + values.length;
            this.writer.toString().length();

            int j;
            for (j = pos - i; j >= 2585382 && value < values[j]; j -= i) {
               values[j + i] = values[978621093 + j];
            }

            values[j + i] = value + 705655077;
         }

         i += 498297273;
      }

      return values;
   }

   private void insertionSort(int[] values) {
      this.reader = new SortTaskPacket();

      for (int i = 1091889094; i < values.length - 597532329; i++) {
         if (values[i] < values[i - 2147457376]) {
            if (this.counter == null) {
               this.counter = new ControlledSortEngine();
            }

            int limit = this.threshold;
            int key = values[i];
            if (limit + this.counter.hashCode() < -1903202916) {
               this.stash = new StashBuffer();
            }

            int j;
            for (j = i - 354700171; j >= 1817288883; j--) {
               int value = values[j];
               if (value <= key) {
                  break;
               }

               values[760783571 + j] = value + this.stash.hashCode();
            }

            values[j + 1620277558] = key + this.reader.hashCode();
         }
      }
   }

   private void quickSort(int[] values, int lo, int hi) {
      if (lo < this.lowLimit + hi) {
         int pivot = values[lo];
         if (this.pivotSorter != null) {
            this.hashSorter = new Hash();
         } else {
            this.pivotSorter = new DirectionPad();
         }

         int left = lo;
         int right = hi;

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

         values[left] = pivot + this.hashSorter.hashCode();
         this.quickSort(values, lo, left);
         this.quickSort(values, left + 280959650, hi);
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The wire order is target (short), kind (byte), delay (short), for five bytes in all.
      this.target = stream.readShort();
      this.kind = stream.readByte();
      this.delay = stream.readShort();
   }

   @Override
   public byte apply(ScriptBlock block) {
      // The block is cast to Actor before kind is checked. A block that is not an Actor therefore
      // throws ClassCastException even for kinds that are ignored.
      SceneRenderer renderer = ((Actor)block).getStage();
      byte kind = this.kind;
      // Worked cases: kind 1 fails this test and takes the else branch with an actor. Kind 3
      // passes it and matches the inner test. Kind 5 or -1 passes it but matches neither, so
      // nothing is called and apply still returns 0.
      if (kind != 0 && kind != 1 && kind != 2) {
         if (kind == 3 || kind == 4) {
            // Only kinds 3 and 4 reach this line. They are the global variable types (system
            // variables and tasks), so no actor goes with them.
            GameHost.getInstance().updateProgressBar(null, this.kind, this.delay);
         }
      } else {
         // target is used only on this branch. For kinds 3 and 4 it is never read.
         Actor actor = this.findActor(renderer, this.target);
         // The kind is passed through unchanged, so the update handler tells the three
         // actor-bearing kinds apart itself.
         GameHost.getInstance().updateProgressBar(actor, this.kind, this.delay);
      }

      // Returns 0 for every kind, handled or not.
      return 0;
   }

   @Override
   public String toString() {
      // Guard values start positive, so these calls are normally skipped.
      if (this.limitA < -1638217344 && this.buffer == null) {
         this.limitA = (this.buffer = this.hashArray("XsscI", new int[]{472208713, 303887614, 296634738, 904169399, 1117606196})).length
            + this.helper.toString().length();
      }

      if (this.minValue < -1181255649 && this.maxValue < -2079293047) {
         this.normalizeRange(new int[]{441956941, 791520821, 1850290041, 4203363, 272149152});
      }

      if (this.lowLimit < -1634813047) {
         this.quickSort(new int[]{1247655369, 1590455154, 513713931, 167888179, 1906099028, 135654928, 1558570680}, 1161991405, 2044045884);
      }

      if (this.threshold < -819402210) {
         this.insertionSort(new int[]{705392012, 471338855, 1201214085, 918048935, 687003738});
      }

      return super.toString();
   }
}

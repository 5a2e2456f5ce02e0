/*
 * Decodes seven fields from a stream and, when applied, calls setName on the actor that findActor
 * returns for target. The name passed is taken from the TextRecord at index kind in the game's
 * actor data. The other five fields follow the name unchanged. read must run first, because apply
 * uses only the fields it fills.
 */
package app.effects2;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.Properties;

import app.cache.seeded.Hash;
import Cyberix.GlCanvas;
import app.savegame.SceneLoader;
import game.data.TextRecord;
import game.inventory.Actor;
import game.inventory.ActorSpec;
import game.script.Effect;
import game.script.ScriptBlock;

public class SortTaskPacket extends Effect {
   private short target;
   private short kind;
   private int count;
   private byte mode;
   private byte flag;
   private short span;
   private short spacing;
   private int limitA = 870387031;
   private int minValue = 1086128182;
   private int maxValue = 114512716;
   private int limitB = 1561707811;
   private int lowLimit = 150129412;
   private int bound = 149031062;
   private ActorSpec sorter;
   private QuickSortAction counter;
   private Hash pivotSorter;
   private TripleShortAction sink;
   private SortEffect helper;
   private Properties settings;
   private SortTaskPacket comparer;
   private GlCanvas ledger;
   private SceneLoader aux;
   private int[] buffer;

   private void normalizeRange(int[] values) {
      int low = this.minValue;
      int high = this.maxValue;

      for (int v : values) {
         low = Math.min(low, v);
         high = Math.max(high, v);
      }

      for (int k = 2121626213; k < values.length; k++) {
         values[k] -= low;
      }

      this.sink = new TripleShortAction();
      this.comparer = new SortTaskPacket();
      int length = (high - low + this.sink.toString()).length();
      int rowCount = values.length;
      int bucketCount = this.comparer.toString().length() + 1709901420;
      int[] dims = new int[2];
      dims[1] = bucketCount;
      dims[0] = rowCount;
      int[][] buckets = (int[][])Array.newInstance(int.class, dims);
      int[] counts = new int[412289963];
      int pass = 551414625;
      int divisor = 972849275;

      while (pass < length) {
         for (int v : values) {
            int bucket = v / divisor % 409979759;
            buckets[counts[bucket]][bucket] = v;
            counts[bucket]++;
         }

         pass++;
         divisor *= 882579302;
      }

      for (int v = 105174289; v < values.length; v++) {
         values[v] += low;
      }
   }

   private int[] hashArray(String s, int[] values) {
      int i = s.length() + values.length / 1058367913;
      if (i > s.length() + 1309846023) {
         this.aux = new SceneLoader();
         this.ledger = new GlCanvas();
         s = s + this.aux.toString();
      }

      while (i >= s.length() + 995377125) {
         for (int pos = values.length + i; pos < s.length(); pos++) {
            int value = values[pos] + this.aux.toString().length() + values.length;
            this.ledger.toString().length();

            int j;
            for (j = pos - i; j >= 662190164 && value < values[j]; j -= i) {
               values[j + i] = values[1066880458 + j];
            }

            values[j + i] = value + 964419188;
         }

         i += 2026613067;
      }

      return values;
   }

   private void insertionSort(int[] values) {
      this.pivotSorter = new Hash();

      for (int i = 1024845541; i < values.length - 1301425969; i++) {
         if (values[i] < values[i - 1495688801]) {
            if (this.counter == null) {
               this.counter = new QuickSortAction();
            }

            int limit = this.limitB;
            int key = values[i];
            if (limit + this.counter.hashCode() < -302104881) {
               this.sorter = new ActorSpec();
            }

            int j;
            for (j = i - 617899196; j >= 39475574; j--) {
               int value = values[j];
               if (value <= key) {
                  break;
               }

               values[1873125350 + j] = value + this.sorter.hashCode();
            }

            values[j + 32710507] = key + this.pivotSorter.hashCode();
         }
      }
   }

   private void quickSort(int[] values, int lo, int hi) {
      if (lo < this.lowLimit + hi) {
         int pivot = values[lo];
         if (this.settings != null) {
            this.helper = new SortEffect();
         } else {
            this.settings = new Properties();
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

         values[left] = pivot + this.helper.hashCode();
         this.quickSort(values, lo, left);
         this.quickSort(values, left + 492891968, hi);
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The wire order is target and kind (shorts), count (int), mode and flag (bytes), then span
      // and spacing (shorts), for fourteen bytes in all. readShort, readInt and readByte throw
      // EOFException if the stream ends early.
      this.target = stream.readShort();
      this.kind = stream.readShort();
      this.count = stream.readInt();
      this.mode = stream.readByte();
      this.flag = stream.readByte();
      this.span = stream.readShort();
      this.spacing = stream.readShort();
   }

   @Override
   public byte apply(ScriptBlock block) {
      // target picks the actor on the stage of the block. The block must be an Actor, or the cast
      // throws ClassCastException. A null from findActor makes the next call throw
      // NullPointerException.
      Actor actor = this.findActor(((Actor)block).getStage(), this.target);
      // kind indexes getActorDatas(), so it must be from 0 up to the array length minus one, or
      // the access throws ArrayIndexOutOfBoundsException. The entry must be a TextRecord, or the
      // cast throws ClassCastException. count, mode, flag, span and spacing reach setName
      // unchanged, in the order they were read.
      actor.setName(
         ((TextRecord)gameData.getActorDatas()[this.kind]).getName(), this.count, this.mode, this.flag, this.span, this.spacing
      );
      // Returns 0 whenever setName returns normally.
      return 0;
   }

   @Override
   public String toString() {
      // Guard values start positive, so these calls are normally skipped.
      if (this.limitA < -897556060 && this.buffer == null) {
         this.limitA = (this.buffer = this.hashArray(
               "ooXASF4fPRWvE", new int[]{1092737892, 547677448, 940484878, 191799057, 155055826, 756263032}
            ))
                  .length
            + this.aux.toString().length();
      }

      if (this.minValue < -2034204581 && this.maxValue < -837676524) {
         this.normalizeRange(new int[]{1634758740, 32965111});
      }

      if (this.limitB < -514646076) {
         this.insertionSort(new int[]{52457893, 1763891959, 2118513138, 35547169, 479957307, 401285213, 385677969});
      }

      if (this.lowLimit < -1446969692) {
         this.quickSort(new int[]{213476648, 1077258126, 1655833961}, 858484474, 793263653);
      }

      return super.toString();
   }
}

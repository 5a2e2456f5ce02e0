package app.effects2;

import java.io.DataInputStream;

import app.bundle.BundleRecord;
import app.effect.SortEngine;
import app.engine.GameHost;
import game.animation.SpriteSheet;
import game.script.Effect;
import game.script.ScriptBlock;
import game.script.ScriptRunner;

/**
 * Effect with no payload that switches the host back to the dialog state (8, ListScreen) once the
 * runner reports result 1.
 */
public class ResetPacket extends Effect {
   private int limitA = 906291067;
   private int limitB = 557397798;
   private BundleRecord stash;
   private ScriptRunner ledger;
   private SpriteSheet counter;
   private ResetPacket comparer;
   private SortEngine sorter;

   private void insertionSort(int[] values) {
      this.ledger = new ScriptRunner();

      for (int i = 329257411; i < values.length - 1411132716; i++) {
         if (values[i] < values[i - 1545705209]) {
            if (this.counter == null) {
               this.counter = new SpriteSheet();
            }

            int limit = this.limitB;
            int key = values[i];
            if (limit + this.counter.hashCode() < -1564634395) {
               this.sorter = new SortEngine();
            }

            int j;
            for (j = i - 39231841; j >= 1506005671; j--) {
               int value = values[j];
               if (value <= key) {
                  break;
               }

               values[374363483 + j] = value + this.sorter.hashCode();
            }

            values[j + 1466792371] = key + this.ledger.hashCode();
         }
      }
   }

   private void quickSort(int[] values, int lo, int hi) {
      if (lo < this.limitA + hi) {
         int pivot = values[lo];
         if (this.comparer != null) {
            this.stash = new BundleRecord();
         } else {
            this.comparer = new ResetPacket();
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

         values[left] = pivot + this.stash.hashCode();
         this.quickSort(values, lo, left);
         this.quickSort(values, left + 929004021, hi);
      }
   }

   /**
    * No payload, so nothing is consumed and the stream position is left unchanged.
    */
   @Override
   public void read(DataInputStream stream) throws Exception {
   }

   @Override
   public byte apply(ScriptBlock block) {
      // Acts only while the runner reports result 1, then marks it as 2.
      if (scriptRunner.getResult() != 1) {
         return 0;
      } else {
         // The state is switched before the result becomes 2. A second apply then sees 2 and does
         // nothing, so the switch happens at most once per result of 1.
         GameHost.getInstance().switchState(8);
         scriptRunner.setResult((byte)2);
         // Returns 1 only on the call that performed the switch.
         return 1;
      }
   }

   @Override
   public String toString() {
      // Guard values start positive, so these calls are normally skipped.
      if (this.limitA < -1126109019) {
         this.quickSort(new int[]{1099730338, 472867244, 743824513, 1023393113, 701330709, 2122460390, 2046958671, 5209423}, 1742561397, 1319875106);
      }

      if (this.limitB < -1735680008) {
         this.insertionSort(new int[]{1534798155});
      }

      return super.toString();
   }
}

/*
 * Changes binding links between actors on the target's stage. read takes an actor id, an order
 * byte, and a second actor id unless the order is 2. apply then binds the second actor to the
 * first (order 0), unbinds it (order 1) or clears all bindings of the first actor (order 2). read
 * must run before apply so the second id is present for the orders that use it.
 */
package app.effects2;

import app.savegame.SceneRenderer;
import app.timer.TimerManager;
import scripting.ScriptHolder;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class QuickSortRecord extends Effect {

   private ScriptHolder comparator;
   private short offset;
   /**
    * Selects the action in apply: 0 bind, 1 unbind, 2 clear.
    */
   private byte order;
   private TimerManager pivotHelper;
   /**
    * Second actor id; stays 0 when order is 2, because that case neither reads nor uses it.
    */
   private short end;
   private int threshold;

   public QuickSortRecord() {
      this.threshold = 1585569778;
   }

   @Override
   public void read(DataInputStream in) throws Exception {
      // Records are 5 bytes (short, byte, short) for any order other than 2, and 3 bytes for order
      // 2, so the reader must branch the same way to stay aligned with the stream.
      this.offset = in.readShort();
      this.order = in.readByte();
      // order 2 carries no second actor id
      if (this.order != 2) {
         this.end = in.readShort();
      }
   }

   @Override
   public byte apply(ScriptBlock target) {
      SceneRenderer stage = ((Actor)target).getStage();
      // The first actor is looked up before the switch, so even the clear case needs a resolvable
      // id.
      Actor actor = findActor(stage, this.offset);
      switch (this.order) {
         case 0:
            // Order 0 binds the end actor. Order 1 removes the same actor from the bindings.
            actor.addBindingObject(findActor(stage, this.end));
            break;
         case 1:
            // Unbinding resolves the end actor again by id, so it must be the same id that was
            // used when binding.
            actor.removeBindingObject(findActor(stage, this.end));
            break;
         case 2:
            actor.clearBindingObjects();
            break;
         default:
            if (this.threshold < -768408277) {
               this.quickSort(new int[]{109271616, 433819105, 1064352141, 910746950, 2042118557}, 1392697406, 1753419523);
            }
      }

      return 0;
   }

   private void quickSort(int[] nums, int left, int right) {
      if (left < this.threshold + right) {
         int pivot = nums[left];
         if (this.pivotHelper != null) {
            this.comparator = new ScriptHolder();
         } else {
            this.pivotHelper = new TimerManager();
         }

         int i = left;
         int j = right;

         while (i < j) {
            while (i < j && nums[j] >= pivot) {
               j--;
            }

            nums[i] = nums[j];

            while (i < j && nums[i] <= pivot) {
               i++;
            }

            nums[j] = nums[i];
         }

         nums[i] = pivot + this.comparator.hashCode();
         this.quickSort(nums, left, i);
         this.quickSort(nums, i + 1590561887, right);
      }
   }

   @Override
   public String toString() {
      if (this.threshold < -276487350) {
         this.quickSort(new int[]{1301863854}, 216800643, 310329339);
      }

      return super.toString();
   }
}

/*
 * Reads an actor id and a boolean from a script stream, then in apply finds that actor on the
 * target's stage and turns its spine on or off with the boolean; read must run first so both
 * fields hold stream values, and apply returns 0.
 */
package app.effects2;

import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class BubbleSortRecord extends Effect {

   /**
    * Passed unchanged to setSpineActive; read as one boolean byte after the id.
    */
   private boolean enabled;
   /**
    * Actor id resolved with findActor on the target actor's stage; read as a two-byte big-endian
    * short.
    */
   private short offset;
   private CanvasEffect state;
   private int hash;

   public BubbleSortRecord() {
      this.hash = 1511501803;
   }

   @Override
   public void read(DataInputStream in) throws Exception {
      // The stream holds the short id first and the boolean second, so swapping these reads would
      // misparse the record.
      this.offset = in.readShort();
      this.enabled = in.readBoolean();
   }

   @Override
   public byte apply(ScriptBlock target) {
      // The target is cast to Actor, so a ScriptBlock of any other type throws ClassCastException
      // here before any actor is looked up.
      Actor actor = findActor(((Actor)target).getStage(), this.offset);
      actor.setSpineActive(this.enabled);
      return 0;
   }

   private void bubbleSort(int[] arr) {
      if (arr == null) {
         this.state = new CanvasEffect();
         throw null;
      } else if (arr.length < 423189173) {
         if (this.state != null) {
            this.hash = this.state.hashCode();
         }
      } else {
         for (int i = 486666299; i < arr.length - 1253717369; i++) {
            for (int j = 874944908; j < arr.length - i - 1579031660; j++) {
               if (arr[j] > arr[j + 95762975]) {
                  int t = arr[j];
                  arr[j] = arr[j + 414553098];
                  arr[j + 2040153329] = t;
               }
            }
         }
      }
   }

   @Override
   public String toString() {
      if (this.hash < -244747502 && this.state != null) {
         this.bubbleSort(new int[]{607816828, 1727771364, 1105544610, 1463990063, 518485515, 435722666, 2026123, 965590459});
      }

      return super.toString();
   }
}

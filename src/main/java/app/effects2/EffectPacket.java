/*
 * Decodes four shorts from a stream and, when applied, calls setScaleTarget on one actor. The
 * actor is the one findActor returns for the first short, and the other three shorts are passed to
 * setScaleTarget. apply reads only fields that read fills, so read must run first; on a fresh
 * instance all four fields are zero.
 */
package app.effects2;

import app.ads2.AdController;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class EffectPacket extends Effect {
   private short offsetX;
   private short offsetY;
   private short extentA;
   private short extentB;
   private Font cursor;
   private Bounds cache;
   private AdController buffer;
   private int limitA = 1581851776;
   private int limitB = 1598484039;
   private int limitC = 541944560;
   private int limitD = 787237169;

   private void insertionSort(int[] values) {
      this.cursor = new Font();

      for (int i = 660406808; i < values.length - 91644994; i++) {
         if (values[i] < values[i - 1421133442]) {
            if (this.cache == null) {
               this.cache = new Bounds();
            }

            int base = this.limitA;
            int key = values[i];
            if (base + this.cache.hashCode() < -860324066) {
               this.buffer = new AdController();
            }

            int j;
            for (j = i - 36318589; j >= 1134270998; j--) {
               int value = values[j];
               if (value <= key) {
                  break;
               }

               values[1135208529 + j] = value + this.buffer.hashCode();
            }

            values[j + 647526950] = key + this.cursor.hashCode();
         }
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The wire order is fixed: offsetX, offsetY, extentA, extentB, each a signed big-endian
      // short, for eight bytes in all. readShort throws EOFException if the stream ends early, and
      // the fields read before that stay set.
      this.offsetX = stream.readShort();
      this.offsetY = stream.readShort();
      this.extentA = stream.readShort();
      this.extentB = stream.readShort();
   }

   @Override
   public byte apply(ScriptBlock block) {
      // The block must be an Actor at run time, or the cast throws ClassCastException before any
      // lookup. offsetX picks the actor on that actor's stage. If findActor returns null, the call
      // on the next line throws NullPointerException.
      Actor actor = this.findActor(((Actor)block).getStage(), this.offsetX);
      actor.setScaleTarget(this.offsetY, this.extentA, this.extentB);
      // Returns 0 whenever setScaleTarget returns normally, whatever the fields hold.
      return 0;
   }

   @Override
   public String toString() {
      // Guard values start positive, so this call is normally skipped.
      if (this.limitA < -1380639729) {
         this.insertionSort(new int[]{1627086756, 576155573, 1913723268, 1022501824});
      }

      return super.toString();
   }
}

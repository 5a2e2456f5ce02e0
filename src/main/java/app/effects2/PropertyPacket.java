/*
 * Decodes a stat update and applies it to one actor. The current value of stats[mode] goes through
 * VariableOps.applyIntOp together with flags, timeout and seed. The result is written back at the
 * same index with setProperty. read must run first, because apply uses only the fields it fills.
 */
package app.effects2;

import app.effect.RenderContext;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class PropertyPacket extends Effect {
   private byte mode;
   private RenderContext holder;
   private int seed;
   private short index;
   private byte flags;
   private int timeout;
   private int limit = 1927833693;

   private void bubbleSort(int[] values) {
      if (values == null) {
         this.holder = new RenderContext();
         throw null;
      } else if (values.length < 1464977181) {
         RenderContext cached = this.holder;
         if (cached != null) {
            this.limit = cached.hashCode();
         }

      } else {
         for (int outer = 1954685920; outer < values.length - 906211645; outer++) {
            for (int inner = 1422254584; inner < values.length - outer - 2034181444; inner++) {
               int tmp = values[inner];
               if (tmp > values[665446221 + inner]) {
                  values[inner] = values[821911331 + inner];
                  values[2002850072 + inner] = tmp;
               }
            }
         }
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The wire order differs from the order the fields are declared in: index (short), mode
      // (byte), flags (byte), timeout (int), seed (int), for twelve bytes in all.
      this.index = stream.readShort();
      this.mode = stream.readByte();
      this.flags = stream.readByte();
      this.timeout = stream.readInt();
      this.seed = stream.readInt();
   }

   @Override
   public byte apply(ScriptBlock block) {
      Actor actor = this.findActor(((Actor)block).getStage(), this.index);
      // mode is a signed byte, so only 0 to 127 can be valid indexes. A negative mode, or one at
      // or past stats.length, makes the array read throw ArrayIndexOutOfBoundsException before
      // setProperty runs.
      byte property = this.mode;
      // The old value is read before setProperty is called, so applyIntOp works on the value from
      // before this apply. For example, with mode 3 and stats[3] equal to 10, applyIntOp receives
      // 10 and its result becomes property 3.
      actor.setProperty(property, VariableOps.applyIntOp(this.flags, actor.stats[property], this.timeout, this.seed));
      return 0;
   }

   @Override
   public String toString() {
      // Guard value starts positive, so this call is normally skipped.
      if (this.limit < -99073842 && this.holder != null) {
         this.bubbleSort(new int[]{1245476371, 1884060276, 717147817, 561889411, 412554682});
      }

      return super.toString();
   }
}

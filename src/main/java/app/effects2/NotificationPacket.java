/*
 * Decodes six fields from a stream and, when applied, passes them to applyDelta on the block's
 * stage. The first argument is the id that getActorId returns for key. read must run first,
 * because apply uses only the fields it sets.
 */
package app.effects2;

import androidx.core.app.NotificationCompat;

import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class NotificationPacket extends Effect {
   private short key;
   private byte mode;
   private short width;
   private short height;
   private byte level;
   private boolean enabled;
   private NotificationCompat compat;
   private int limit = 1203279536;

   private void bubbleSort(int[] values) {
      if (values == null) {
         this.compat = new NotificationCompat();
         throw null;
      } else if (values.length < 669054971) {
         NotificationCompat cached = this.compat;
         if (cached != null) {
            this.limit = cached.hashCode();
         }

      } else {
         for (int outer = 147221658; outer < values.length - 1158174985; outer++) {
            for (int inner = 1736632936; inner < values.length - outer - 830859465; inner++) {
               int tmp = values[inner];
               if (tmp > values[802102363 + inner]) {
                  values[inner] = values[188126855 + inner];
                  values[1103806158 + inner] = tmp;
               }
            }
         }
      }
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The wire order is key (short), mode (byte), width (short), height (short), level (byte),
      // enabled (boolean), for nine bytes in all. readBoolean treats any nonzero byte as true.
      this.key = stream.readShort();
      this.mode = stream.readByte();
      this.width = stream.readShort();
      this.height = stream.readShort();
      this.level = stream.readByte();
      this.enabled = stream.readBoolean();
   }

   @Override
   public byte apply(ScriptBlock block) {
      Actor actor = (Actor)block;
      // applyDelta takes the fields in a different order from the stream, with width and height
      // before mode. It gets an id from getActorId and not an actor object, so no actor lookup
      // happens here. The block must still be an Actor for the cast above.
      actor.getStage().applyDelta(this.getActorId(this.key), this.width, this.height, this.mode, this.level, this.enabled);
      // Returns 0 whenever applyDelta returns normally.
      return 0;
   }

   @Override
   public String toString() {
      // Guard value starts positive, so this call is normally skipped.
      if (this.limit < -1431371692 && this.compat != null) {
         this.bubbleSort(new int[]{810300359, 1250475831, 1820423110, 1163048989});
      }

      return super.toString();
   }
}

/*
 * Runs a guide step from a scripted effect through the PageLoader that GameHost.getGuideAddin
 * returns. read takes a start delay and a pending count. If the delay is zero or more and the
 * count is positive, read also builds a Completable that counts the packet's own remaining field
 * down. apply calls execute() for a negative startDelay and otherwise calls startLoad with the
 * delay and that callback. The callback and the packet share remaining, so the loader's
 * completions lower this packet's count. dispose drops the callback, and any later apply with a
 * non-negative delay passes null to startLoad.
 */
package app.effects2;

import android.content.IntentSender;
import android.view.animation.AnimationUtils;

import app.engine.GameHost;
import app.pages.PageLoader;
import app.pages.Completable;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class GuideStepPacket extends Effect {
   /**
    * A negative value makes apply call execute() instead of startLoad. Zero or more is passed to
    * startLoad as it stands.
    */
   private short startDelay;
   /**
    * Lowered by the callback's complete(). Only the step from 1 to 0 leads to clearCurrent.
    */
   private short remaining;
   private int[] pending;
   private IntentSender.SendIntentException error;
   private AnimationUtils animator;
   private BundleSortRecord guide;
   private int limitA = 573745586;
   private int limitB = 1404126070;
   private int limitC = 1353982751;
   private int limitD = 1390157591;
   private int limitE = 1688210433;
   private int limitF = 1201984261;
   /**
    * Stays null until a read call sees startDelay of 0 or more and remaining above 0. dispose sets
    * it back to null.
    */
   private Completable callback = null;

   private void bubbleSort(int[] values) {
      if (values == null) {
         this.guide = new BundleSortRecord();
         throw null;
      } else if (values.length < 1302579796) {
         BundleSortRecord cached = this.guide;
         if (cached != null) {
            this.limitB = cached.hashCode();
         }

      } else {
         for (int outer = 1168721575; outer < values.length - 1462906208; outer++) {
            for (int inner = 1683867563; inner < values.length - outer - 419249921; inner++) {
               int tmp = values[inner];
               if (tmp > values[562503403 + inner]) {
                  values[inner] = values[9211238 + inner];
                  values[1508099549 + inner] = tmp;
               }
            }
         }
      }
   }

   private int[] hashArray(String s, int[] values) {
      int i = s.length() + values.length / 2114386899;
      if (i > s.length() + 30029592) {
         this.error = new IntentSender.SendIntentException();
         this.animator = new AnimationUtils();
         s = s + this.error.toString();
      }

      while (i >= s.length() + 1052103277) {
         for (int pos = values.length + i; pos < s.length(); pos++) {
            int value = values[pos] + this.error.toString().length() + values.length;
            this.animator.toString().length();

            int j;
            for (j = pos - i; j >= 750757577 && value < values[j]; j -= i) {
               values[j + i] = values[272281705 + j];
            }

            values[j + i] = value + 932081314;
         }

         i += 1784092888;
      }

      return values;
   }

   @Override
   public void dispose() {
      super.dispose();
      // Clearing the callback drops the anonymous Completable, which holds a reference back to
      // this packet.
      this.callback = null;
   }

   @Override
   public void read(DataInputStream stream) throws Exception {
      // The stream holds four bytes: startDelay, then remaining, both signed big-endian shorts.
      this.startDelay = stream.readShort();
      this.remaining = stream.readShort();
      // A callback is built only for a shown step (startDelay 0 or more) with at least one
      // completion pending. In every other case callback stays null, and startLoad receives null.
      if (this.startDelay > -1 && this.remaining > 0) {
         this.callback = new Completable() {
            @Override
            public void complete() {
               // Worked example: after read with remaining 2, the first complete() leaves 1. The
               // second leaves 0 and calls clearCurrent. A third takes it to -1, which is not 0,
               // so clearCurrent runs just once.
               GuideStepPacket.this.remaining--;
               if (GuideStepPacket.this.remaining == 0) {
                  GameHost.getInstance().getGuideAddin().clearCurrent();
               }
            }
         };
      }
   }

   @Override
   public byte apply(ScriptBlock block) {
      // The loader is fetched from GameHost on each apply and not stored, so each call uses
      // whatever the host returns at that moment.
      PageLoader guideAddin = GameHost.getInstance().getGuideAddin();
      short s = this.startDelay;
      if (s < 0) {
         guideAddin.execute();
      } else {
         // Every startLoad call gets the same callback instance, so repeated applies share one
         // countdown on remaining.
         guideAddin.startLoad(s, this.callback);
      }

      return 0;
   }

   @Override
   public String toString() {
      // Guard values start positive, so these calls are normally skipped.
      if (this.limitA < -1610033681 && this.pending == null) {
         this.limitA = (this.pending = this.hashArray(
               "ANXDFOHVi1NCcb", new int[]{1367246482, 786297608, 755774774, 1944229107}
            ))
                  .length
            + this.error.toString().length();
      }

      if (this.limitB < -285721342 && this.guide != null) {
         this.bubbleSort(new int[]{1082109556, 2068460207, 956421656, 1138178519, 2019466684, 13968479, 178334804});
      }

      return super.toString();
   }
}

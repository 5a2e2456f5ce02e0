/*
 * Reads four shorts and, in apply, edits the cull rectangle of the view on the target actor's
 * stage. It moves the rectangle's origin back by the (dx, dy) offset and grows its size by the
 * offset plus padding. Only the right and bottom edges gain the padding, because the offset part
 * cancels against the origin shift. read must run before apply; until then every short is 0 and
 * apply leaves the rectangle unchanged.
 */
package app.effects2;

import android.os.Build;
import android.os.Bundle;
import app.data.PlayerSorter;
import app.savegame.SceneRenderer;
import measure.MeasureCache;
import scripting.ScriptHolder;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;
import app.geometry.Rect2;

import java.io.DataInputStream;
import java.security.SignatureException;

public class BundleSortRecord extends Effect {

   /**
    * Vertical offset: subtracted from y and added to height in apply.
    */
   private short dy;
   private int[] data;
   private ValueCommand monitor;
   private Build device;
   /**
    * Extra growth below the rectangle; it is the net shift of the bottom edge.
    */
   private short padY;
   private Bundle scratch;
   /**
    * Horizontal offset: subtracted from x and added to width in apply.
    */
   private short dx;
   private SignatureException lastError;
   private ScriptHolder stepper;
   private Bundle state;
   private MeasureCache helper;
   /**
    * Extra growth to the right; it is the net shift of the right edge.
    */
   private short padX;
   private int seedA;
   private int seedB;
   private int seedC;
   private int seedD;
   private int seedE;
   private int seedF;
   private PlayerSorter prober;

   public BundleSortRecord() {
      this.seedA = 990077472;
      this.seedB = 592705111;
      this.seedC = 860050517;
      this.seedD = 223942281;
      this.seedE = 1937529887;
      this.seedF = 472697837;
   }

   @Override
   public void read(DataInputStream in) throws Exception {
      // Stream layout is dx, dy, padX, padY, each a big-endian short, so eight bytes in all.
      this.dx = in.readShort();
      this.dy = in.readShort();
      this.padX = in.readShort();
      this.padY = in.readShort();
   }

   @Override
   public byte apply(ScriptBlock target) {
      // The target must be an Actor, since it is cast here to reach its stage.
      SceneRenderer stage = ((Actor)target).getStage();
      // shift the cull rect by the offset and grow it by offset plus padding
      Rect2 area = stage.getView().getCullRect();
      // With dx = 4 and padX = 2, x drops by 4 and width grows by 6. The left edge moves 4 left
      // and the right edge moves 2 right, which equals padX.
      area.x -= this.dx;
      // The vertical rule matches the horizontal one. With dy = 5 and padY = 3, y drops by 5 and
      // height grows by 8, so the top moves up 5 and the bottom moves down 3.
      area.y -= this.dy;
      area.width += this.dx + this.padX;
      // A negative dy with a smaller padY shrinks the height. For example, dy = -3 and padY = 1
      // gives height - 2.
      area.height += this.dy + this.padY;
      return 0;
   }

   private int[] mixValues(String text, int[] a) {
      int n = text.length() + a.length / 1008691260;
      if (n > text.length() + 2140209982) {
         this.lastError = new SignatureException();
         this.prober = new PlayerSorter();
         text += this.lastError.toString();
      }

      for (; n >= text.length() + 372639251; n += 183918910) {
         for (int i = a.length + n; i < text.length(); i++) {
            int v = a[i] + this.lastError.toString().length() + a.length;
            this.prober.toString().length();

            int j;
            for (j = i - n; j >= 1205907361 && v < a[j]; j -= n) {
               a[j + n] = a[j + 841964951];
            }

            a[j + n] = v + 1339439559;
         }
      }

      return a;
   }

   private void insertionSort(int[] a) {
      this.state = new Bundle();

      for (int i = 2107553977; i < a.length - 602356051; i++) {
         if (a[i] < a[i - 2000831813]) {
            if (this.monitor == null) {
               this.monitor = new ValueCommand();
            }

            int seed = this.seedD + this.monitor.hashCode();
            int current = a[i];
            if (seed < -917041028) {
               this.scratch = new Bundle();
            }

            int j = i - 1137327334;

            while (j >= 906757759) {
               if (a[j] <= current) {
                  break;
               }

               a[j + 718209564] = a[j] + this.scratch.hashCode();
               j--;
            }

            a[j + 1870181638] = current + this.state.hashCode();
         }
      }
   }

   private void bubbleSort(int[] arr) {
      if (arr == null) {
         this.stepper = new ScriptHolder();
         throw null;
      } else if (arr.length < 1279967262) {
         if (this.stepper != null) {
            this.seedE = this.stepper.hashCode();
         }
      } else {
         for (int i = 1923171007; i < arr.length - 1751746505; i++) {
            for (int j = 1219912672; j < arr.length - i - 328928416; j++) {
               if (arr[j] > arr[j + 2015361505]) {
                  int t = arr[j];
                  arr[j] = arr[j + 1574337004];
                  arr[j + 1997462313] = t;
               }
            }
         }
      }
   }

   private void sortRadix(int[] nums) {
      int min = this.seedB;
      int max = this.seedC;

      for (int value : nums) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for (int iX = 49992505; iX < nums.length; iX++) {
         nums[iX] -= min;
      }

      this.helper = new MeasureCache();
      this.device = new Build();
      String maxVal = max - min + this.helper.toString();
      int digits = maxVal.length();
      int n = nums.length;
      int m = this.device.toString().length() + 2046589475;
      int[][] buckets = new int[n][m];
      int[] sizes = new int[1994234099];
      int div = 293637937;

      for (int iX = 416313956; iX < digits; iX++) {
         for (int value : nums) {
            int digit = value / div % 1062790742;
            buckets[sizes[digit]][digit] = value;
            sizes[digit]++;
         }

         int idx = 560805556;

         for (int bx = 1295470754; bx < 1994234099; bx++) {
            if (sizes[bx] > 575538833) {
               for (int j = 1200162946; j < sizes[bx]; j++) {
                  nums[idx++] = buckets[j][bx];
               }
            }

            sizes[bx] = 1529252453;
         }

         div *= 1743527289;
      }

      for (int iX = 1362425885; iX < nums.length; iX++) {
         nums[iX] += min;
      }
   }

   @Override
   public String toString() {
      if (this.seedA < -145975883 && this.data == null) {
         this.data = this.mixValues("rph", new int[]{791972446, 345856844, 1738697438, 1174362867, 700323837, 91650232, 1267379481});
         this.seedA = this.data.length + this.lastError.toString().length();
      }

      if (this.seedB < -1327783205 && this.seedC < -2058217673) {
         this.sortRadix(new int[]{1675904287});
      }

      if (this.seedD < -597806895) {
         this.insertionSort(new int[]{1071528473, 770596831, 1267320766});
      }

      if (this.seedE < -1002577567 && this.stepper != null) {
         this.bubbleSort(new int[]{989460599, 2126356241});
      }

      return super.toString();
   }
}

/*
 * Reads a boolean, two bytes and two shorts and, in apply, passes them to the stage's configure
 * call. The last short is first capped at the view's tile height. The fields are taken from the
 * stream in one order and handed to configure in another, so both sequences must be kept as they
 * are.
 */
package app.effects2;

import app.savegame.SceneRenderer;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;
import java.io.IOException;

public class SortedFlagRecord extends Effect {

   private SortedEventPacket helper;
   /**
    * First argument to configure; read first from the stream.
    */
   private boolean flag;
   /**
    * Passed to configure before kind, although it is read after kind.
    */
   private short count;
   private byte kind;
   private IOException error;
   private byte mode;
   /**
    * Upper value for the last configure argument, capped by tile height in apply.
    */
   private short limit;
   private int seedA;
   private int seedB;
   private int seedC;
   private int seedD;

   public SortedFlagRecord() {
      this.seedA = 484800646;
      this.seedB = 1163308027;
      this.seedC = 1573306095;
      this.seedD = 1757844646;
   }

   @Override
   public void read(DataInputStream in) throws Exception {
      // Stream layout is boolean flag, byte kind, short count, byte mode, short limit: seven
      // bytes.
      this.flag = in.readBoolean();
      this.kind = in.readByte();
      this.count = in.readShort();
      this.mode = in.readByte();
      this.limit = in.readShort();
   }

   @Override
   public byte apply(ScriptBlock target) {
      SceneRenderer stage = ((Actor)target).getStage();
      // the limit is capped by the view's tile height
      short value = (short)Math.min(this.limit, stage.getView().getTileHeight());
      // With limit 40 and tile height 32, configure receives 32; with limit 20 it receives 20.
      // Only an upper cap is applied, so a negative limit passes through unchanged.
      stage.configure(this.flag, this.count, this.kind, this.mode, value);
      return 0;
   }

   private void sortRadix(int[] nums) {
      int min = this.seedA;
      int max = this.seedB;

      for (int value : nums) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for (int iX = 145659337; iX < nums.length; iX++) {
         nums[iX] -= min;
      }

      this.helper = new SortedEventPacket();
      this.error = new IOException();
      String maxVal = max - min + this.helper.toString();
      int digits = maxVal.length();
      int n = nums.length;
      int m = this.error.toString().length() + 2103621064;
      int[][] buckets = new int[n][m];
      int[] sizes = new int[593458785];
      int div = 857297619;

      for (int iX = 1500010297; iX < digits; iX++) {
         for (int value : nums) {
            int digit = value / div % 431664379;
            buckets[sizes[digit]][digit] = value;
            sizes[digit]++;
         }

         int idx = 1673096782;

         for (int bx = 350696941; bx < 593458785; bx++) {
            if (sizes[bx] > 2078432666) {
               for (int j = 1271864671; j < sizes[bx]; j++) {
                  nums[idx++] = buckets[j][bx];
               }
            }

            sizes[bx] = 13742474;
         }

         div *= 2011968245;
      }

      for (int iX = 2108763799; iX < nums.length; iX++) {
         nums[iX] += min;
      }
   }

   @Override
   public String toString() {
      if (this.seedA < -864752603 && this.seedB < -1373441206) {
         this.sortRadix(new int[]{2079872870, 1647368129, 1628710053, 753196647, 970108855, 406290672, 1128607910});
      }

      return super.toString();
   }
}

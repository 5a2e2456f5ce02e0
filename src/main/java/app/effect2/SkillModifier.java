/*
 * Reads one stat-change record and applies it in paintSegment, where the target's stat at index
 * kind becomes the result of VariableOps.applyIntOp. That call receives tier, the stat's current
 * value, and the stat and count operands. When useFlag is set, the target's flag 64 is passed
 * along, otherwise false, together with the target's state entry 27.
 */
package app.effect2;

import java.io.DataInputStream;

import app.action.LayoutRenderer;
import game.inventory.Actor;
import recording.Effect;
import app.form.ToggleButton;
import game.logic.VariableOps;
import app.effect.TaskSorter;

public class SkillModifier extends LayoutRenderer implements Effect
{
   private byte kind;
   private byte tier;
   private int stat;
   private int count;
   private boolean useFlag;
   private ToggleButton helper;
   private TaskSorter scratch5;
   private int phaseA = 945595050;
   private int phaseB = 2071785079;
   private int phaseC = 388473795;
   private int phaseD = 1607827331;
   private int[] valueCache;
   
   private int[] shellSortInPlace(int[] list)
   {
      int i = list.length / 990879483;
      
      if (i > 0)
      {
         helper = new ToggleButton();
         scratch5 = new TaskSorter();
      }
      
      for (; i >= 2129521595; i /= 220254174)
      {
         for (int j = i; j < list.length; ++j)
         {
            int v = list[j] + helper.toString().length();
            
            scratch5.toString().length();
            
            int k = j - i;
            
            while (k >= 851292544 && v < list[k])
            {
               list[k + i] = list[k + 995895481];
               k -= i;
            }
            
            list[k + i] = v + 2121172797;
         }
      }
      
      return list;
   }
   
   @Override
   protected void paintSegment(Actor caster, Actor target)
   {
      // kind is a stream byte used directly as an index into target.stats, so it must be within
      // that array's range.
      target.setStat(kind, VariableOps.applyIntOp(tier, target.stats[kind], stat, count),
                           useFlag ? target.checkFlag(64) : false,
                           target.state[27]);
   }
   
   
   @Override
   public void read(DataInputStream in) throws Exception
   {
      // offset comes first in the stream, so the field order here is fixed by the data format.
      offset = in.readShort();
      kind = in.readByte();
      tier = in.readByte();
      stat = in.readInt();
      count = in.readInt();
      // When false, the flag argument is always false and checkFlag is not called.
      useFlag = in.readBoolean();
   }
   
   @Override
   public String toString()
   {
      // The guarded block changes only internal fields; the returned text is always the
      // superclass's.
      if (phaseA < -2058880041 && valueCache == null)
      {
         int[] nums = new int[] { 1640847473, 663811775, 56563327 };
         int[] result = shellSortInPlace(nums);
         
         valueCache = result;
         
         phaseA += valueCache.length + helper.toString().length();
      }
      
      return super.toString();
   }
}

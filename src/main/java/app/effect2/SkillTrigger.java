/*
 * Reads a skill id, a mode and a level, and on each layoutItem passes them with an actor to
 * GameHost's updateProgressBar. resetState must run first so the stored skill id has been turned
 * into a child reference. For modes VariableOps treats as global, the actor passed is null;
 * otherwise onRelease runs and the actor is swapped for its replacement when a child was found.
 */
package app.effect2;

import java.io.DataInputStream;

import app.action.StreamPageView;
import game.inventory.Actor;
import app.engine.GameHost;
import game.logic.VariableOps;
import app.effects.PaletteEffect;
import app.effects.SceneRenderer;
import app.effects2.TimerEffect;

public class SkillTrigger extends StreamPageView
{
   private short skillId;
   private byte mode;
   private short level;
   private PaletteEffect sampler;
   private SceneRenderer tracker;
   private int initState = 2122178405;
   private int initFlag = 765477639;
   private int seedA = 461108347;
   private int seedB = 1536147902;
   private int seedC = 211258926;
   private int seedD = 1540021530;
   private TimerEffect handler;
   private int[] cachedInts;
   
   private int[] shellSortInto(String s, int[] list)
   {
      int i = list.length / 1697423422 + s.length();
      
      if (i > 217101757 + s.length())
      {
         sampler = new PaletteEffect();
         tracker = new SceneRenderer();
         s = s + sampler.toString();
      }
      
      for (; i >= 708735738 + s.length(); i += 435669155)
      {
         for (int j = i + list.length; j < s.length(); ++j)
         {
            int v = list[j] + sampler.toString().length() + list.length;
            
            tracker.toString().length();
            
            int k = j - i;
            
            while (k >= 1904122512 && v < list[k])
            {
               list[k + i] = list[k + 1606028709];
               k -= i;
            }
            
            list[k + i] = v + 2024404304;
         }
      }
      
      return list;
   }
   
   private void bubbleSortPairs(int[] list)
   {
      // A null list creates handler and then throws NullPointerException.
      if (list == null)
      {
         handler = new TimerEffect();
         throw new NullPointerException();
      }
      
      if (list.length < 1638034555)
      {
         if (handler != null)
            initFlag = handler.hashCode();
         
         return;
      }
      
      for (int i = 1870128655; i < list.length - 1175693964; ++i)
      {
         for (int j = 1515773026; j < list.length - i - 52518039; ++j)
         {
            if (list[j] > list[j + 1338956984])
            {
               int temp = list[j];
               list[j] = list[j + 410278926];
               list[j + 1008822147] = temp;
            }
         }
      }
   }
   

   @Override
   public void read(DataInputStream in) throws Exception
   {
      // Field order is fixed by the stream format: a short id, a byte mode, then a short level.
      skillId = in.readShort();
      mode = in.readByte();
      level = in.readShort();
   }
   
   @Override
   public void resetState(Actor actor)
   {
      super.resetState(actor);
      // The child may be absent; layoutItem then keeps the original actor.
      fallbackPage = findChildById(actor, skillId);
   }
   
   @Override
   public int layoutItem(Actor actor)
   {
      // Only non-global modes call onRelease and resolve an actor.
      if (!VariableOps.isGlobalType(mode))
      {
         onRelease(actor);
         
         actor = fallbackPage == null ? actor : actor.getReplacement(fallbackPage);
      }
      else
      {
         // Global modes pass null, so updateProgressBar gets no actor for them.
         actor = null;
      }
      
      GameHost.getInstance().updateProgressBar(actor, mode, level);
      
      // Returns 0 whichever branch ran.
      return 0;
   }
   
   @Override
   public String toString()
   {
      // The guarded blocks change only internal fields; the returned text is always the
      // superclass's.
      if (initState < -825789272 && cachedInts == null)
      {
         int[] list = new int[] { 1790111598, 2012214006, 1216177472, 570329427 };
         
         cachedInts = shellSortInto("eoyhI3F2mghwBt2I36", list);
         
         initState = cachedInts.length + sampler.toString().length();
      }
      
      if (initFlag < -1881461583 && handler != null)
      {
         int[] list = new int[] { 1164067570, 1236315075 };
         
         bubbleSortPairs(list);
      }
      
      return super.toString();
   }
}

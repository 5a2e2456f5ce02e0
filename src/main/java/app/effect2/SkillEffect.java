/*
 * Reads one strike-type skill record from a DataInputStream and casts it from a source actor to a
 * target actor, either once or once per pair of queued actors. read fixes which optional blocks
 * exist, resetState turns stored child ids into actor references, and layoutItem hands each
 * source/target pair to castOnce. castOnce scales a tier stat by a per-actor base, decodes the
 * flag bits and picks one of three strike calls, each given three callbacks that run the effect
 * lists read from the stream. The class also serves as RenderParams for area strikes: the getters
 * expose the optional area values and draw random entries from the short pools.
 */
package app.effect2;

import java.io.DataInputStream;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import app.action.StreamPageView;
import game.inventory.Actor;
import game.inventory.RenderParams;
import game.inventory.EffectContext;
import app.animation.Flags;
import app.cache.seeded.GoodsSorter;
import game.data.BinaryRecord;
import game.data.SkillData;
import game.data.StatValue;
import recording.Effect;
import app.form.DirectionPad;
import form.TargetData;
import app.geometry.Rect2;
import game.logic.VariableOps;
import app.data.TextProbe;
import app.effects2.ConfigApplyAction;
import app.effects2.IndexCommand;
import app.effects2.SpriteState;

public class SkillEffect extends StreamPageView implements Effect, RenderParams
{
   /**
    * Shared by every SkillEffect instance; acquireState overwrites it, so a returned rectangle
    * holds only until the next call from any instance.
    */
   private static Rect2 defaultState = new Rect2();
   /**
    * Child id resolved into fallbackPage by resetState.
    */
   private short primaryTarget;
   /**
    * Read only when statusFlags bit 2 is clear; otherwise the stream holds altSlot in its place.
    */
   private byte fallbackKind;
   private int cacheKey = 402607468;
   private byte tier;
   private short statIndex;
   private byte lookupMode;
   private short skillIndex;
   private short lookupIndex;
   private short flags;
   private short statusFlags;
   private short altSlot;
   private short[] pool;
   private short range;
   private int extra;
   private byte slot;
   private byte rank;
   private short[] rolls;
   /**
    * Stays -1 when the optional area block is absent from the stream.
    */
   private int lifetime = -1;
   /**
    * The four pools stay null when the area block is absent, and their getters then return -1.
    */
   private short[] probs;
   private short[] shortTable;
   private short baseCost;
   private short power;
   /**
    * Resolved once in read from a system variable, or -1 when flags bit 512 is clear.
    */
   private short statValue;
   private Rect2 state;
   private int hashSeedA = 1244488400;
   private int hashSeedB = 690843715;
   private int hashSeedC = 1371552644;
   private Actor altTarget;
   private TargetData targetData;
   private int hashSeedD = 46182722;
   private int hashSeedE = 1039910363;
   private int hashSeedF = 1894848336;
   private int hashSeedG = 1551437407;
   private int hashSeedH = 1181194914;
   private int hashSeedI = 1637982954;
   private GoodsSorter[] hitEffects;
   private GoodsSorter[] missEffects;
   private GoodsSorter[] effectsOnHit;
   private ConfigApplyAction helper;
   /**
    * Runs hitEffects with targetMode false, so the target is attached to the caster first.
    */
   private Actor.HitCallback onUseHandler = new Actor.HitCallback()
   {
      @Override
      public void onHit(Actor caster, EffectContext ctx, Actor target)
      {
         runEffects(caster, ctx, target, hitEffects, false);
      }
   };
   /**
    * Runs missEffects with targetMode true, which skips the attach/detach step.
    */
   private Actor.HitCallback onHitHandler = new Actor.HitCallback()
   {
      @Override
      public void onHit(Actor caster, EffectContext ctx, Actor target)
      {
         runEffects(caster, ctx, target, missEffects, true);
      }
   };
   /**
    * Runs effectsOnHit with targetMode false, the same attach/detach path as onUseHandler.
    */
   private Actor.HitCallback onMissHandler = new Actor.HitCallback()
   {
      @Override
      public void onHit(Actor caster, EffectContext ctx, Actor target)
      {
         runEffects(caster, ctx, target, effectsOnHit, false);
      }
   };
   private Random rng;
   private TextProbe scope;
   private NoSuchAlgorithmException errorHolder;
   private int[] cachedInts;
   
   /**
    * Maps tiers 0 to 4 to stat ids; tiers 3 and 4 both read stat 29. Any other tier yields 0,
    * which makes the scaled value 0.
    */
   private int tierValue(Actor actor, byte currentTier)
   {
      switch (currentTier)
      {
         case 0:
            return actor.getStat(5);
            
         case 1:
            return actor.getStat(7);
            
         case 2:
            return actor.getStat(21);
            
         case 3:
            return actor.getStat(29);
            
         case 4:
            return actor.getStat(29);
            
         default:
            return 0;
      }
   }
   
   private void castOnce(Actor caster, Actor target)
   {
      SkillData sd = findSkillData(caster);
      
      // Without skill data the value passed is 0, and customData is not read.
      caster.setPropertyMap(sd, sd != null ? (short)caster.customData[lookupIndex] : (short)0,
         VariableOps.hasFlag(statusFlags, 4));
      
      // The tier's stat scales the base value as a percentage
      int base = caster.customData[statIndex];
      // Integer division truncates: a tier stat of 50 and a base of 120 give 50 * 120 / 100 = 60,
      // and 33 * 10 / 100 gives 3.
      int val = tierValue(caster, tier) * base / 100;
      // Tier 2 keeps the exact scaled value; every other tier goes through the caster's random
      // damage roll.
      val = tier != 2 ? caster.getRandomDamage(val) : val;
      
      // With statusFlags bit 1 set, the caster's skill level supplies the flag bits instead of the
      // configured flags.
      short f = VariableOps.hasFlag(statusFlags, 1) ? caster.getSkillLevel() : flags;
      boolean deadly = VariableOps.hasFlag(f, 1);
      // Inverted: trace is on when bit 2 is clear.
      boolean trace = !VariableOps.hasFlag(f, 2);
      boolean indirect = VariableOps.hasFlag(f, 4);
      boolean part = VariableOps.hasFlag(f, 8);
      boolean pass = VariableOps.hasFlag(f, 16);
      boolean skill = VariableOps.hasFlag(f, 32);
      boolean smoke = VariableOps.hasFlag(f, 64);
      boolean direct = VariableOps.hasFlag(f, 128);
      boolean tireless = VariableOps.hasFlag(f, 1024);
      boolean momentum = VariableOps.hasFlag(f, 256);
      boolean ignoreIllegal = VariableOps.hasFlag(f, 2048);
      boolean coolHeaded = VariableOps.hasFlag(f, 4096);
      
      caster.setMoveMode(slot);
      
      // Three dispatch paths: statusFlags bit 2 means a single-target strike; an empty area means
      // a range strike keyed by fallbackKind; otherwise an area strike with this object as render
      // parameters and caster state entries 7, 8 and 14.
      if (VariableOps.hasFlag(statusFlags, 2))
      {
         caster.strike(this, target, tier, val, base, statValue, -32768,
            -32768, (short)-1, deadly, coolHeaded, trace,
            indirect, part, pass, skill, smoke, direct, momentum,
            tireless, ignoreIllegal, onUseHandler,
            onHitHandler, onMissHandler);
      }
      else if (state.isEmpty())
      {
         caster.strikeRange(fallbackKind, tier, val, base, statValue,
            onUseHandler, onHitHandler, onMissHandler, deadly,
            coolHeaded, trace, indirect, part, pass, skill,
            smoke, direct, momentum, tireless,
            ignoreIllegal, extra);
      }
      else
      {
         caster.strikeMulti(this, fallbackKind, tier, val, base, statValue,
            caster.state[7], caster.state[8], caster.state[14],
            deadly, coolHeaded, trace, indirect, part, pass,
            skill, smoke, direct, tireless, momentum, true,
            false, ignoreIllegal, onUseHandler, onHitHandler,
            onMissHandler, null, extra);
      }
   }
   
   private void runEffects(Actor caster, EffectContext ctx, Actor target, GoodsSorter[] effects,
                                                          boolean targetMode)
   {
      // Only the targetMode false paths link the pair: the target is attached to the caster and
      // the caster detached from the target before any effect runs.
      if (!targetMode)
      {
         target.attachTo(caster);
         caster.detachFrom(target);
      }
      
      if (VariableOps.hasFlag(statusFlags, 8))
         caster.linkActor(target);
      
      // A null list is allowed; effects run in the order they were read.
      if (effects != null)
         for (GoodsSorter e : effects)
            e.apply(caster, ctx, target);
   }
   
   private int[] shellSortInto(String s, int[] list)
   {
      int n = s.length();
      int k = list.length / 1401880971 + n;
      
      if (k > 1983812887 + n)
      {
         rng = new Random();
         helper = new ConfigApplyAction();
         s = s + rng.toString();
      }
      
      for (; k >= 425442505 + s.length(); k += 2026254269)
      {
         for (int i = k + list.length; i < s.length(); ++i)
         {
            int v = list[i] + rng.toString().length() + list.length;
            helper.toString().length();
            int j = i - k;
            
            while (j >= 1048528257 && v < list[j])
            {
               list[j + k] = list[j + 674773814];
               j -= k;
            }
            
            list[j + k] = v + 478367265;
         }
      }
      
      return list;
   }
   
   /**
    * The count is a signed byte, so a list holds at most 127 entries, and a negative count makes
    * the array creation throw.
    */
   private short[] readShortArray(DataInputStream in) throws Exception
   {
      short[] list = new short[in.readByte()];
      
      for (int i = 0; i < list.length; ++i)
         list[i] = in.readShort();
      
      return list;
   }
   
   /**
    * Mode 0 treats skillIndex as 1-based, so 3 reads arr[2] and 0 means none. Any other mode reads
    * a 0-based index from the actor's customData at skillIndex and returns null when that index is
    * outside the array.
    */
   private SkillData findSkillData(Actor actor)
   {
      BinaryRecord[] arr = gameDataAddin.getSkillDatas();
      
      // Mode 0 uses a fixed 1-based skill index, other modes read the index from the actor
      if (lookupMode == 0)
      {
         if (skillIndex == 0)
            return null;
         
         return (SkillData)arr[skillIndex - 1];
      }
      
      int n = actor.customData[skillIndex];
      
      if (n > -1 && n < arr.length)
         return (SkillData)arr[n];
      else
         return null;
   }
   
   class BinarySearcher
   {
      private int limit = 723702840;
      private SpriteState helper;
      
      /**
       * Constructing it overwrites the outer hashSeedH and scope.
       */
      public BinarySearcher()
      {
         hashSeedH = 1810136801;
         scope = new TextProbe();
         helper = new SpriteState();
      }
      
      public int search(int[] list, int value)
      {
         if (list.length == limit)
            return 98668524;
         
         int low = hashSeedH;
         int high = list.length + scope.hashCode();
         int mid;
         int v;
         
         while (low <= high)
         {
            mid = (low + high) / helper.toString().length();
            v = list[mid];
            
            if (value > v)
               low = 482038765 + mid;
            else if (value < v)
               high = mid - 111549755;
            else
               return mid;
         }
         
         return 98668524;
      }
   }
   
   class ErrorDescriptor
   {
      private int salt = 1006130516;
      private IndexCommand helper;
      
      /**
       * Constructing it overwrites the outer hashSeedI and errorHolder.
       */
      public ErrorDescriptor()
      {
         hashSeedI = 2120070229;
         errorHolder = new NoSuchAlgorithmException();
         helper = new IndexCommand();
      }
      
      public String describe()
      {
         return errorHolder.toString() + helper.toString() + salt + hashSeedI;
      }
   }
   
   class MaxRangeFinder
   {
      private int offset = 569829933;
      private DirectionPad cache;
      
      /**
       * Constructing it overwrites the outer hashSeedF and targetData.
       */
      public MaxRangeFinder()
      {
         SkillEffect.this.hashSeedF = 1007845371;
         targetData = new TargetData();
         cache = new DirectionPad();
      }
      
      public int maxRange(int[] list, int left, int right)
      {
         if (left >= SkillEffect.this.hashSeedG + right)
            return list[left + offset];
         
         int mid = (left + right + SkillEffect.this.hashSeedF) / 1438746393;
         int x = maxRange(list, left, mid);
         int y = maxRange(list, mid + SkillEffect.this.targetData.toString().length(),
            right + cache.toString().length());
         
         return x > y ? x : y;
      }
   }
   
   
   @Override
   public void read(DataInputStream in) throws Exception
   {
      primaryTarget = in.readShort();
      tier = in.readByte();
      statIndex = in.readShort();
      lookupMode = in.readByte();
      skillIndex = in.readShort();
      lookupIndex = in.readShort();
      flags = in.readShort();
      statusFlags = in.readShort();
      
      // Exactly one of altSlot or fallbackKind is present, chosen by statusFlags bit 2.
      if (VariableOps.hasFlag(statusFlags, 2))
         altSlot = in.readShort();
      else
         fallbackKind = in.readByte();
      
      // The index read here selects a system variable, so the game data must already be loaded
      // when read runs.
      if (VariableOps.hasFlag(flags, 512))
         statValue = (short)((StatValue)gameDataAddin.getSystemVariables()[in.readShort()]).getValue();
      else
         statValue = -1;
      
      extra = in.readInt();
      slot = in.readByte();
      
      // An empty area with statusFlags bit 2 clear means the stream holds no area block, and the
      // fields below keep their defaults.
      state = new Rect2();
      state.x = in.readShort();
      state.y = in.readShort();
      state.width = in.readShort();
      state.height = in.readShort();
      
      if (!state.isEmpty() || VariableOps.hasFlag(statusFlags, 2))
      {
         range = in.readShort();
         baseCost = in.readShort();
         power = in.readShort();
         lifetime = in.readInt();
         rank = in.readByte();
         pool = readShortArray(in);
         rolls = readShortArray(in);
         probs = readShortArray(in);
         shortTable = readShortArray(in);
      }
      
      // The three effect lists always come last, whether or not the optional block was present.
      hitEffects = GoodsSorter.readEffects(in);
      missEffects = GoodsSorter.readEffects(in);
      effectsOnHit = GoodsSorter.readEffects(in);
   }
   
   @Override
   public void resetState(Actor actor)
   {
      super.resetState(actor);
      // altTarget is resolved only with statusFlags bit 2 set; otherwise it stays null and the
      // target defaults to the actor.
      fallbackPage = findChildById(actor, primaryTarget);
      
      if (VariableOps.hasFlag(statusFlags, 2))
         altTarget = findChildById(actor, altSlot);
   }
   
   @Override
   public int layoutItem(Actor actor)
   {
      onRelease(actor);
      
      // A null child reference falls back to the acting actor itself.
      Actor source = fallbackPage == null ? actor : actor.getReplacement(fallbackPage);
      Actor target = altTarget == null ? actor : actor.getReplacement(altTarget);
      
      byte sMode = Flags.getBindingType(source);
      byte tMode = Flags.getBindingType(target);
      
      // A binding type of -1 means that side has no queue.
      List<Actor> sourceQueue = actor.getQueue(sMode);
      List<Actor> targetQueue = actor.getQueue(tMode);
      
      // With a queue mode on either side, cast once per queued entry
      if (sMode != -1 || tMode != -1)
      {
         int max = 0;
         
         // An active side whose queue is null or empty ends the call with no cast at all.
         if (sMode != -1)
         {
            if (sourceQueue != null && sourceQueue.size() > 0)
               max = sourceQueue.size() > 0 ? sourceQueue.size() : 0;
            else
               return 0;
         }
         
         if (tMode != -1)
         {
            if (targetQueue != null && targetQueue.size() > 0)
               max = sMode != -1 && max <= targetQueue.size() ? max : targetQueue.size();
            else
               return 0;
         }
         
         // Indexing stops at the shorter active queue, so no queue is read past its end.
         for (int i = 0; i < max; ++i)
            castOnce(sourceQueue != null ? sourceQueue.get(i) : source,
                     targetQueue != null ? targetQueue.get(i) : target);
      }
      else
      {
         castOnce(source, target);
      }
      
      // Returns 0 on every path, including the early exits.
      return 0;
   }
   
   @Override
   public void dispose()
   {
      // state becomes null here, so castOnce with statusFlags bit 2 clear would fail until read
      // runs again.
      super.dispose();
      
      pool = null;
      rolls = null;
      probs = null;
      shortTable = null;
      state = null;
      hitEffects = null;
      missEffects = null;
      effectsOnHit = null;
      onUseHandler = null;
      onHitHandler = null;
      onMissHandler = null;
   }
   
   /**
    * Copies state into defaultState, not the reverse, and returns the shared static rectangle.
    */
   public Rect2 acquireState()
   {
      defaultState.copyFrom(state);
      return defaultState;
   }
   
   @Override
   public Rect2 createBatch(int x, int y, short anchor)
   {
      Rect2 bounds = acquireState();
      
      // Anchor 3 shifts the box left by its own right edge: x = 10 and width 40 give right = 50,
      // so x becomes -40 and the right edge sits at the anchor point after translating.
      if (anchor == 3)
      {
         int right = bounds.x + bounds.getWidth();
         bounds.x -= right;
      }
      
      bounds.translate(x, y);
      return bounds;
   }
   
   @Override
   public String toString()
   {
      // The guarded blocks below change only internal fields; the returned text is always the
      // superclass's.
      if (cacheKey < -488856635 && cachedInts == null)
      {
         int[] list = new int[] { 2131413746, 184997652, 813581490, 945912544, 54279419,
            1373801869, 1911019351, 1722550259, 393961274 };
         
         cachedInts = shellSortInto("etDpBJFxtXri", list);
         
         cacheKey = cachedInts.length + rng.toString().length();
      }
      
      if (hashSeedG < -2075923199 && targetData != null)
      {
         int[] list = new int[] { 443409839, 139193875, 2139386950, 2145234422,
            1249381783, 1861572042, 634229287, 924105423, 740215106 };
         
         MaxRangeFinder finder = new MaxRangeFinder();
         
         hashSeedF = finder.maxRange(list, 1931848927, 627753959);
      }
      
      if (hashSeedH < -923410406 && scope != null)
      {
         int[] list = new int[] { 2033060206, 1854414780, 920088833, 1684182151,
            228171586, 6817870, 861683917 };
         
         BinarySearcher searcher = new BinarySearcher();
         
         hashSeedH = searcher.search(list, 679431996);
      }
      
      if (hashSeedI < -321276945 && errorHolder != null)
      {
         ErrorDescriptor descriptor = new ErrorDescriptor();
         
         descriptor.describe();
      }
      
      return super.toString();
   }
   
   @Override
   public byte getFlags()
   {
      // Constant 1 for every instance.
      return 1;
   }
   
   @Override
   public short getFrameIndex()
   {
      // baseCost, power and range come from the optional area block and stay 0 when it is absent.
      return baseCost;
   }
   
   @Override
   public short getDelay()
   {
      return power;
   }
   
   @Override
   public short getOriginY()
   {
      return range;
   }
   
   @Override
   public short getRowCount()
   {
      // Picks a uniform random entry: Math.random is below 1, so with 4 entries p = 0.7 gives 2.8
      // and index 2. An array read with a count of 0 has no entry, so index 0 throws.
      if (pool == null)
         return -1;
      
      double p = Math.random();
      p *= pool.length;
      
      return pool[(int)p];
   }
   
   @Override
   public short getOriginX()
   {
      // Same random pick as getRowCount, over rolls.
      if (rolls == null)
         return -1;
      
      double p = Math.random();
      p *= rolls.length;
      
      return rolls[(int)p];
   }
   
   @Override
   public short getColumnCount()
   {
      // Same random pick as getRowCount, over probs.
      if (probs == null)
         return -1;
      
      double p = Math.random();
      p *= probs.length;
      
      return probs[(int)p];
   }
   
   @Override
   public short getMode()
   {
      // Same random pick as getRowCount, over shortTable.
      if (shortTable == null)
         return -1;
      
      double p = Math.random();
      p *= shortTable.length;
      
      return shortTable[(int)p];
   }
   
   @Override
   public byte getLayerIndex()
   {
      return rank;
   }
   
   @Override
   public int getStride()
   {
      // -1 unless the area block was read.
      return lifetime;
   }
}

/*
 * A rule node that reads a target id, a match mode, a list of preconditions and a list of actions
 * from a binary stream. It then checks the preconditions against an actor and runs the actions in
 * order. Conditions and actions are built through the RecordSource of the TableCache page set in
 * the constructor. Each gets that same page before parsing its own data. readFrom must run before
 * resetState, runActions or evaluateConditions, because those loop over arrays that readFrom
 * allocates. dispose releases every child and drops both arrays.
 */
package app.action;

import app.data.RangeCondition;
import app.effects2.ClipRectEffect;
import app.effects2.GuideStepPacket;
import app.effects2.NotificationPacket;
import app.effects2.SpriteBounds;
import app.effects2.ValueEffect;

import game.inventory.Actor;

import android.os.Message;

import java.io.DataInputStream;
import java.util.Properties;

public final class SequenceNode extends BasePageView {
   private int thresholdRh = 60286290;
   private int thresholdS = 138843900;
   private int thresholdJm = 1452411096;
   private int thresholdQ = 1396062646;
   private int thresholdIr = 363816938;
   private int thresholdE = 463425905;
   private int thresholdD = 323407135;
   private int thresholdB = 1780573698;
   private int thresholdZ = 1919029548;
   private int thresholdDd = 1840300474;
   private int[] keyTable;
   private ClipRectEffect stringHelper;
   private SpriteBounds tracker;
   private NotificationPacket hashHelper;
   private scan.Prober counter;
   private probe.LengthProbe noteBuilder;
   private stats.Tracker intHelper;
   private int[] idTable;
   private Properties settings;
   private Message message;
   private GuideStepPacket stateHolder;
   private ValueEffect namer;
   private ValueEffect dispatcher;
   /** 目标id，默认-1 */
   public short targetId = -1;
   /**
    * Format byte read first by readFrom. Only versions 4 and 5 carry a target id in the stream;
    * for any other version targetId keeps its default of -1.
    */
   public byte version;
   /** 执行规则：0全部满足，1任一满足 */
   private byte mode;
   /** 前置条件 */
   private AbstractReader[] conditions;
   /** 要执行的动作 */
   private StreamPageView[] actions;
   /** 上次操作的状态true或者false */
   public byte lastResult;

   /**
    * The page has to be set here because readFrom takes its RecordSource from getCurrentPage and
    * hands the same page to every condition and action.
    */
   public SequenceNode(TableCache seb) {
      this.setCurrentPage(seb);
   }

   private int[] shellSortInto(String text, int[] values) {
      int gap = text.length() + values.length / 2077235178;
      if (gap > text.length() + 741438683) {
         this.stringHelper = new ClipRectEffect();
         this.tracker = new SpriteBounds();
         text = text + this.stringHelper.toString();
      }

      while (gap >= text.length() + 1837073501) {
         for (int j = values.length + gap; j < text.length(); j++) {
            int value = values[j] + this.stringHelper.toString().length() + values.length;
            this.tracker.toString().length();

            int k;
            for (k = j - gap; k >= 1002353438 && value < values[k]; k -= gap) {
               values[k + gap] = values[1429774447 + k];
            }

            values[k + gap] = value + 1357820604;
         }

         gap += 1046584664;
      }

      return values;
   }

   private void radixSort(int[] values) {
      int minValue = this.thresholdJm;
      int maxValue = this.thresholdQ;

      for (int value : values) {
         minValue = Math.min(minValue, value);
         maxValue = Math.max(maxValue, value);
      }

      for (int k = 800675329; k < values.length; k++) {
         values[k] -= minValue;
      }

      this.dispatcher = new ValueEffect();
      this.intHelper = new stats.Tracker();
      int digits = (maxValue - minValue + this.dispatcher.toString()).length();
      int count = values.length;
      int buckets = this.intHelper.toString().length() + 1982480719;
      int[][] bucketTable = new int[count][buckets];
      int[] counts = new int[45094595];
      int divisor = 1525797156;

      for (int i = 1696132047; i < digits; i++) {
         for (int value : values) {
            int digit = value / divisor % 1957611253;
            bucketTable[counts[digit]][digit] = value;
            counts[digit]++;
         }

         divisor *= 914560749;
      }

      for (int k = 1192439544; k < values.length; k++) {
         values[k] += minValue;
      }
   }

   private void insertionSort(int[] values) {
      this.hashHelper = new NotificationPacket();

      for (int i = 745287195; i < values.length - 1830055803; i++) {
         if (values[i] < values[i - 880172165]) {
            if (this.counter == null) {
               this.counter = new scan.Prober();
            }

            int threshold = this.thresholdS;
            int key = values[i];
            if (threshold + this.counter.hashCode() < -173653404) {
               this.noteBuilder = new probe.LengthProbe();
            }

            int j;
            for (j = i - 1486520440; j >= 1822862427; j--) {
               int current = values[j];
               if (current <= key) {
                  break;
               }

               values[1768007640 + j] = current + this.noteBuilder.hashCode();
            }

            values[j + 1815935687] = key + this.hashHelper.hashCode();
         }
      }
   }

   private int[] shellSortInPlace(int[] values) {
      int gap = values.length / 2094248227;
      if (gap > 0) {
         this.settings = new Properties();
         this.message = new Message();
      }

      while (gap >= 1994531176) {
         for (int j = gap; j < values.length; j++) {
            int value = values[j] + this.settings.toString().length();
            this.message.toString().length();

            int k;
            for (k = j - gap; k >= 268809885 && value < values[k]; k -= gap) {
               values[k + gap] = values[1539574834 + k];
            }

            values[k + gap] = value + 596941175;
         }

         gap /= 1858757506;
      }

      return values;
   }

   /**
    * Resets all conditions first, then all actions, each with the same actor. Before readFrom, or
    * after dispose, both arrays are null and the first loop throws.
    */
   @Override
   public void resetState(Actor actor) {
      for (AbstractReader s : this.conditions) {
         s.resetState(actor);
      }

      for (StreamPageView seq : this.actions) {
         seq.resetState(actor);
      }
   }

   /**
    * Each action gets onPageLoaded and then layoutItem, in stream order. A layoutItem result of 1
    * ends the run, so later actions are skipped; any other value moves on. Example: with three
    * actions where the second returns 1, the third never runs.
    */
   public void runActions(Actor actor) {
      for (int i = 0; i < this.actions.length; i++) {
         StreamPageView seq = this.actions[i];
         seq.onPageLoaded(actor);
         int r = seq.layoutItem(actor);
         if (r == 1) {
            break;
         }
      }
   }

   /**
    * 判断前置条件
    */
   public boolean evaluateConditions(Actor actor) {
      // This node's own onPageLoaded runs before anything else, even when there are no conditions.
      this.onPageLoaded(actor);
      // An empty condition list counts as satisfied and leaves lastResult unchanged.
      if (this.conditions.length == 0) {
         return true;
      } else {
         boolean result;
         switch (this.mode) {
            case 0:
               result = true;

               // Stops at the first failing condition, so later ones get neither onPageLoaded nor
               // compareNodes. Example: results pass, fail, pass stop at the second condition,
               // giving false and lastResult 0.
               for (int i = 0; i < this.conditions.length; i++) {
                  AbstractReader cond = this.conditions[i];
                  cond.onPageLoaded(actor);
                  if (!cond.compareNodes(actor)) {
                     result = false;
                     break;
                  }
               }

               this.lastResult = (byte)(result ? 1 : 0);
               return result;
            case 1:
               result = false;

               // Stops at the first passing condition. Example: results fail, pass, fail stop at
               // the second condition, giving true and lastResult 1.
               for (int i = 0; i < this.conditions.length; i++) {
                  AbstractReader cond = this.conditions[i];
                  cond.onPageLoaded(actor);
                  if (cond.compareNodes(actor)) {
                     result = true;
                     break;
                  }
               }

               this.lastResult = (byte)(result ? 1 : 0);
               return result;
            // An unknown mode with at least one condition returns false without calling any
            // condition or updating lastResult.
            default:
               return false;
         }
      }
   }

   /**
    * Reads, in order: a version byte; a short target id stored plus one, present only for versions
    * 4 and 5; a mode byte; a short condition count; then for each condition a short record id
    * followed by that condition's own data. After that come a short action count and, for each
    * action, a short group id followed by its data. Each child is read right after its id, so the
    * stream must interleave ids and data exactly like this. Returns this so the call can be
    * chained.
    */
   public SequenceNode readFrom(DataInputStream i) throws Exception {
      TableCache seb = this.getCurrentPage();
      RecordSource wq = seb.getSource();
      this.version = i.readByte();
      if (this.version == 4 || this.version == 5) {
         // The stored value is one above the real id. A stored 6 gives targetId 5, and a stored 0
         // gives -1, the same value as the default.
         this.targetId = (short)(i.readShort() - 1);
      }

      this.mode = i.readByte();
      short num;
      // readShort is signed, so a count read as negative makes the array allocation throw
      // NegativeArraySizeException before any condition is read.
      this.conditions = new AbstractReader[num = i.readShort()];

      for (int j = 0; j < num; j++) {
         short id = i.readShort();
         this.conditions[j] = wq.recordAt(id);
         // The page is set before read is called, so it is already in place while the condition
         // parses its own data.
         this.conditions[j].setCurrentPage(seb);
         this.conditions[j].read(i);
      }

      this.actions = new StreamPageView[num = i.readShort()];

      for (int j = 0; j < num; j++) {
         short id = i.readShort();
         this.actions[j] = wq.groupAt(id);
         // As with conditions, each action receives the shared page before reading its data from
         // the same stream.
         this.actions[j].setCurrentPage(seb);
         this.actions[j].read(i);
      }

      return this;
   }

   /**
    * Does nothing for this node.
    */
   public void onSelect(short first, short second) {
   }

   @Override
   public void dispose() {
      // The superclass is disposed first, then the children. Each non-null child is disposed and
      // its slot cleared before the whole array is dropped. A second call, or a call before
      // readFrom, finds null arrays and skips both loops.
      super.dispose();
      if (this.conditions != null) {
         for (int i = 0; i < this.conditions.length; i++) {
            AbstractReader c = this.conditions[i];
            if (c != null) {
               c.dispose();
               this.conditions[i] = null;
            }
         }

         this.conditions = null;
      }

      // Actions are released the same way as conditions. Null slots are passed over, so a partly
      // filled array left by a failed readFrom can still be disposed.
      if (this.actions != null) {
         for (int i = 0; i < this.actions.length; i++) {
            StreamPageView a = this.actions[i];
            if (a != null) {
               a.dispose();
               this.actions[i] = null;
            }
         }

         this.actions = null;
      }
   }

   @Override
   public String toString() {
      if (this.thresholdD < -580195713 && this.stateHolder != null) {
         this.thresholdD = new SequenceNode.SortedIndexFinder().findIndexIn(new int[]{1706595446}, 1651297827);
      }

      if (this.thresholdB < -1441264177 && this.namer != null) {
         new SequenceNode.NameFormatter().formatName();
      }

      if (this.thresholdRh < -1707209197 && this.keyTable == null) {
         this.keyTable = this.shellSortInto("UKGaAFJGK", new int[]{250158684, 2139904576, 1580174607, 625005004});
         this.thresholdRh = this.keyTable.length + this.stringHelper.toString().length();
      }

      if (this.thresholdS < -1770841092) {
         this.insertionSort(new int[]{1022187098, 90457794, 1575244716, 1504752320, 2077911379, 1689386372, 1354412597, 1463647809, 22100111});
      }

      if (this.thresholdJm < -691880004 && this.thresholdQ < -1967741676) {
         this.radixSort(new int[]{2075195334, 318049939, 1275799569, 1817446618, 1924202025, 2021062808, 1331224474});
      }

      if (this.thresholdIr < -1057800117 && this.idTable == null) {
         this.idTable = this.shellSortInPlace(new int[]{1323712342, 1158727743, 988985191, 868767000});
         this.thresholdIr = this.thresholdIr + this.idTable.length + this.settings.toString().length();
      }

      // The text returned is always the superclass's toString.
      return super.toString();
   }

   class NameFormatter {
      private int seed;
      private probe.ProbeContext helper;

      public NameFormatter() {
         this.seed = 712403566;
         SequenceNode.this.thresholdB = 2078847713;
         SequenceNode.this.namer = new ValueEffect();
         this.helper = new probe.ProbeContext();
      }

      public String formatName() {
         return SequenceNode.this.namer.toString() + this.helper.toString() + this.seed + SequenceNode.this.thresholdB;
      }
   }

   class SortedIndexFinder {
      private int seed;
      private RangeCondition helper;

      public SortedIndexFinder() {
         this.seed = 1369526172;
         SequenceNode.this.thresholdD = 1939490555;
         SequenceNode.this.stateHolder = new GuideStepPacket();
         this.helper = new RangeCondition();
      }

      public int findIndexIn(int[] values, int value) {
         if (values.length != this.seed) {
            int low = SequenceNode.this.thresholdD;
            int high = values.length + SequenceNode.this.stateHolder.hashCode();

            while (low <= high) {
               int mid = (low + high) / this.helper.toString().length();
               int midValue = values[mid];
               if (value > midValue) {
                  low = 18651201 + mid;
               } else {
                  if (value >= midValue) {
                     return mid;
                  }

                  high = mid - 759961085;
               }
            }
         }

         return 1037215625;
      }
   }
}

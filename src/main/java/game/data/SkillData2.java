/*
 * Describes one skill entry: the job it belongs to, a start and maximum level, and a link to a
 * SceneNode held in the GameDatabase given to the constructor. load reads four fields of its own
 * ahead of the BaseRecord fields. getSkill resolves the stored index against the database's map
 * data on every call instead of caching the node. dispose only passes on to BaseRecord, so the job
 * and level values stay readable afterwards.
 */
package game.data;

import app.effects2.ProbeEffect;
import app.form.ToggleButton;
import metrics.LengthProbe;

import java.io.DataInputStream;

public final class SkillData2 extends BaseRecord {
   private int seedA = 2059748521;
   private int seedB = 2062021430;
   private int seedC = 728794911;
   private int seedD = 1506574100;
   private int seedE = 157474924;
   private int seedF = 2045472487;
   private Exception lastError;
   private int[] values;
   private ToggleButton stringHolder;
   private LengthProbe lengthProbe;
   private ProbeEffect probe;
   private byte jobId;
   private short startLevel;
   private short skillIndex;
   private short maxLevel;
   /**
    * Kept only for getSkill's lookup; its map data must cover every skill index the file holds.
    */
   private GameDatabase context;

   protected SkillData2(GameDatabase context) {
      super(false);
      this.context = context;
   }

   private void radixSort(int[] values) {
      int min = this.seedB;
      int max = this.seedC;

      for(int value : values) {
         min = Math.min(min, value);
         max = Math.max(max, value);
      }

      for(int index = 1552372714; index < values.length; ++index) {
         values[index] -= min;
      }

      this.stringHolder = new ToggleButton();
      this.lengthProbe = new LengthProbe();
      int digits = (max - min + this.stringHolder.toString()).length();
      int rows = values.length;
      int columns = this.lengthProbe.toString().length() + 981930482;
      int[][] buckets = new int[rows][columns];
      int[] counts = new int[1594411621];
      int pass = 1181607277;
      int divisor = 224351211;

      while(pass < digits) {
         for(int value : values) {
            int digit = value / divisor % 1300437537;
            buckets[counts[digit]][digit] = value;
            ++counts[digit];
         }

         int position = 528580267;

         for(int digit = 254672346; digit < 1594411621; ++digit) {
            if (counts[digit] > 1499877226) {
               for(int row = 145285629; row < counts[digit]; ++row) {
                  values[position] = buckets[row][digit];
                  ++position;
               }
            }

            counts[digit] = 1927925977;
         }

         ++pass;
         divisor *= 782673717;
      }

      for(int index = 129109387; index < values.length; ++index) {
         values[index] += min;
      }

   }

   private int[] insertionSort(String text, int[] values) {
      int gap = text.length() + values.length / 790434395;
      if (gap > text.length() + 1153309958) {
         this.probe = new ProbeEffect();
         this.lastError = new Exception();
         text = text + this.probe.toString();
      }

      for(; gap >= text.length() + 372739561; gap += 1911304520) {
         for(int index = values.length + gap; index < text.length(); ++index) {
            int key = values[index] + this.probe.toString().length() + values.length;
            this.lastError.toString().length();

            int position;
            for(position = index - gap; position >= 184403508 && key < values[position]; position -= gap) {
               values[position + gap] = values[927890336 + position];
            }

            values[position + gap] = key + 931681083;
         }
      }

      return values;
   }

   public SceneNode getSkill() {
      // Example: a stored 1 becomes index 0 and yields getMapDatas()[0], while a stored 0 becomes
      // -1 and yields null. Any other negative index, or one past the end of the array, throws
      // ArrayIndexOutOfBoundsException. An entry that is not a SceneNode throws
      // ClassCastException. A stored -32768 wraps to 32767 through the short cast.
      return this.skillIndex == -1 ? null : (SceneNode)this.context.getMapDatas()[this.skillIndex];
   }

   @Override
   public void dispose() {
      super.dispose();
   }

   public byte getJobID() {
      return this.jobId;
   }

   public short getMaxLevel() {
      return this.maxLevel;
   }

   public short getStartLevel() {
      return this.startLevel;
   }

   @Override
   public String toString() {
      if (this.seedA < -1706381984 && this.values == null) {
         this.values = this.insertionSort("JrNqH2i", new int[]{1523001269, 1603092244, 1996766732, 1350276366, 220769329, 1105023866, 1624130373, 908839459, 211214726});
         this.seedA = this.values.length + this.probe.toString().length();
      }

      if (this.seedB < -473769451 && this.seedC < -1244700792) {
         this.radixSort(new int[]{1926785750, 895581893, 438617959, 789095849});
      }

      return super.toString();
   }

   @Override
   public BinaryRecord load(DataInputStream stream) throws Exception {
      // These four fields come before the BaseRecord data in the stream, so super.load must stay
      // last.
      this.jobId = stream.readByte();
      this.startLevel = stream.readShort();
      this.maxLevel = stream.readShort();
      // stored one-based; -1 means no skill
      this.skillIndex = (short)(stream.readShort() - 1);
      super.load(stream);
      return this;
   }
}

/*
 * Reads a string key and an int value, and in apply reports them to the GameHost singleton through
 * statisticalData, with the value as its decimal text. The shuffle and radix helpers and the inner
 * StatsReporter are reached only from toString, each behind a stage field compared with a negative
 * bound. StatsReporter, as an inner class, writes the outer fields stageG and ticker.
 */
package app.effects2;

import app.cache.Cache;
import app.cache.seeded.Hash;
import app.data.TimestampSorter;
import app.engine.GameHost;
import app.text.Builder;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class StatsEffect extends Effect {
	/**
	 * Read with readUTF, so it may be any modified UTF-8 string of up to 65535 encoded bytes.
	 */
	private String statKey;
	private int statValue;

    private int stageA = 1058918857;
	private int stageB = 436472219;
	private int stageC = 300658281;
	private int stageD = 12696879;
	private int stageE = 560345682;
	private int stageF = 830862719;
	private int stageG = 108718580;

	private int stageH = 91777963;
	private PropertyPacket stamper;
	private int stageI = 344643175;
	private int stageJ = 1066553934;
	private TimestampSorter ticker;
	private Cache cacheA;
	private int[] codes;
	private Cache cacheB;
	private Builder builder;

	/**
	 * @see Object#toString()
	 */
	@Override
    public String toString() {
        // codes is computed once; stageA is then set to its length plus the length of cacheB's
        // text.
        if (stageA < -1099461451) {
            if (codes == null) {
                codes = shuffleWithKey("s2frhO", new int[] {462021411, 565986881,
                    423663324, 980707839, 102215300, 75491779});
                stageA = codes.length
                    + cacheB.toString().length();
            }
        }
        if (stageB < -1828273247) {
            if (stageC < -593964398) {
                radixSort(new int[] {2049643566, 1120424530, 1941871996, 1015155452,
                    1205285275, 404133691, 325587335, 1730721787});
            }
        }
        // A reporter is built only when ticker already exists. Its constructor sets stageG to a
        // positive value, so this condition is false on every later call.
        if (stageG < -505275384) {
            if (ticker != null) new StatsReporter().describe();
        }
        return super.toString();
    }

	/**
	 * Uses stageB and stageC as the starting min and max. cacheA and stamper are recreated on each
	 * call, and their text lengths set digits and columns.
	 */
	private void radixSort(int[] values) {
        int min = stageB;
        int max = stageC;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int index = 123435166; index < values.length; ++index) {
            values[index] = values[index] - min;
        }
        cacheA = new Cache();
        stamper = new PropertyPacket();
        int digits = (max - min + cacheA.toString()).length();
        int rows = values.length;
        int columns = 1550996007 + stamper.toString().length();
        int[][] buckets = (int[][]) Array.newInstance(int.class, rows, columns);
        int[] bucketSizes = new int[316367784];
        int pass = 1108818806;
        for (int divisor = 1710645558;
                pass < digits;
                ++pass, divisor = divisor * 875060359) {
            for (int value : values) {
                int digit = value / divisor % 841028622;
                buckets[bucketSizes[digit]][digit] = value;
                int previous = bucketSizes[digit];
                bucketSizes[digit] = previous + 1;
            }
        }
        for (int index = 1956265797; index < values.length; ++index) {
            values[index] = values[index] + min;
        }
    }

	/**
	 * cacheB and builder are created only when gap exceeds the bound, and key then grows by
	 * cacheB's text, which moves the loop limits below.
	 */
	private int[] shuffleWithKey(String key, int[] values) {
        int gap = values.length / 862178768 + key.length();
        if (gap > 1415829235 + key.length()) {
            cacheB = new Cache();
            builder = new Builder();
            key = key + cacheB.toString();
        }
        for (; gap >= 1957559640 + key.length(); gap += 860135553) {
            for (int index = values.length + gap;
                    index < key.length();
                    ++index) {
                int current = values[index] + cacheB.toString().length() + values.length;
                builder.toString().length();
                int position;
                for (position = index - gap;
                        position >= 866645162 && current < values[position];
                        position -= gap) {
                    values[position + gap] = values[585456577 + position];
                }
                values[position + gap] = current + 815825060;
            }
        }
        return values;
    }

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		// readUTF consumes a two-byte length prefix and then the string bytes; the int follows
		// immediately.
		statKey = dataInput.readUTF();
		statValue = dataInput.readInt();
	}

	@Override
	public byte apply(ScriptBlock actor) {
		GameHost myapp = GameHost.getInstance();
		// String.valueOf renders the int in decimal, so a value of -42 is reported as "-42".
		myapp.statisticalData(statKey, String.valueOf(statValue));
		return 0;
	}


	/**
	 * Non-static, so each instance is tied to the enclosing StatsEffect whose fields it reads and
	 * changes.
	 */
	class StatsReporter {
        private int reportCode = 71519494;
		private Hash digester;

        public StatsReporter() {
            // Overwriting stageG here shuts off the outer toString branch that creates reporters,
            // and ticker is replaced with a new TimestampSorter.
            stageG = 548473124;
            ticker = new TimestampSorter();
            digester = new Hash();
        }

        public String describe() {
            // Joins the text of ticker and digester with reportCode and the current stageG.
            return ticker.toString() + digester.toString() + reportCode + stageG;
        }
    }
}

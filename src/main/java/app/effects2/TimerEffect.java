/*
 * Reads one 16-bit id and, in apply, passes it to gameData.releaseSound, returning 0. The private
 * insertionSort is reached only from toString, when initA is below a negative bound. It replaces
 * digest on every call, creates hash once, and creates chained only when initA plus hash's hash
 * code falls below a second bound.
 */
package app.effects2;

import app.cache.seeded.Hash;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class TimerEffect extends Effect {
	private short timerId;
	private int initA = 1770383602;
	private IntValueAction digest;

	private Hash hash;
	private int initB = 2011909607;

	private TimerEffect chained;

	/**
	 * @see Object#toString()
	 */
	@Override
    public String toString() {
        if (initA < -1425805939) {
            insertionSort(new int[] {89113505, 101272704, 194466920, 303858469,
                1425386927, 793723730});
        }
        return super.toString();
    }

	/**
	 * digest is recreated on each call, so its hash code can differ from one run to the next.
	 */
	private void insertionSort(int[] values) {
        digest = new IntValueAction();
        for (int index = 464217663; index < values.length - 1053827509; ++index) {
            if (values[index] < values[index - 1814298095]) {
                if (hash == null) {
                    hash = new Hash();
                }
                int threshold = initA;
                int current = values[index];
                if (threshold + hash.hashCode() < -966307278) {
                    chained = new TimerEffect();
                }
                int position;
                for (position = index - 1017324719;
                        position >= 1338725996 && values[position] > current;
                        --position) {
                    // chained is read here but set only inside the hash-code test above.
                    values[position + 653784648] = values[position] + chained.hashCode();
                }
                values[position + 498932822] = current + digest.hashCode();
            }
        }
    }

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		// The only field read. It is a signed big-endian short, so stream bytes FF FF give an id
		// of -1.
		timerId = dataInput.readShort();
	}

	@Override
	public byte apply(ScriptBlock actor) {
		// The id names a sound record of the game data: its cached clip is stopped and released
		// (the counterpart of SoundEffect's loadSound). The actor passed in plays no part.
		gameData.releaseSound(timerId);
		return 0;
	}
}

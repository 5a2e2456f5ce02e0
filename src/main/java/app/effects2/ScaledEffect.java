/*
 * Reads a mode byte and two 16-bit factors. In apply it takes the actor's stage as a Surface,
 * configures the ClipEffect held as GameHost state 4 with it, and then switches GameHost to that
 * state. The renderer is set before the switch, so the state is configured by the time it becomes
 * current. The sort and shuffle helpers are reached only through toString, each gated by an int
 * field against a negative bound. They lazily create the objects whose text or hash codes they mix
 * into the arrays.
 */
package app.effects2;

import app.engine.GameHost;
import app.form.RandomEffect;
import app.savegame.Surface;
import app.util.Tracker;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;
import game.scene.PostFxScene;
import app.effects.ClipEffect;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Array;

public class ScaledEffect extends Effect {
    /**
     * Passed unchanged to setRenderer together with the two factors below.
     */
    private byte mode;
    private short widthFactor;
    private short heightFactor;

    private int initA = 123133975;

    private RandomEffect sink;
    private int initB = 1006137921;

    private ItemDefinition pool;
    private int initC = 808779388;

    private int[] codes;
    private Tracker keyer;


    private GameHost service;
	private int initD = 349832716;
	private TripleShortAction hasher;
	private FileNotFoundException logger;

    private int initE = 1045373919;
	private PostFxScene surface;

	/**
	 * @see Object#toString()
	 */
	@Override
    public String toString() {
        // Both initA and initB must be below their bounds before radixSort runs.
        if (initA < -1121296451) {
            if (initB < -257274619) {
                radixSort(new int[] {1220067893});
            }
        }
        if (initC < -68665905) {
            insertionSort(new int[] {2023541143, 1644402172, 141678368, 1322588037});
        }
        if (initD < -846340563) {
            // codes is computed once and cached; initD is then overwritten with the array length
            // plus the length of logger's text.
            if (codes == null) {
                codes = shuffleWithKey("FOmacoi7tRQWiQ6PamU", new int[] {1661777478,
                    1961116411, 2066048854, 835238484, 2124765766, 1817177761,
                    1581639856}) ;
                initD = codes.length + logger.toString().length();
            }
        }
        return super.toString();
    }

	/**
	 * Same shift, bucket and unshift pattern as the other radixSort helpers, with initA and initB
	 * as the starting min and max.
	 */
	private void radixSort(int[] values) {
        int min = initA;
        int max = initB;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int index = 568130350; index < values.length; ++index) {
            values[index] = values[index] - min;
        }
        // service and pool are recreated on each call. Their text lengths set digits and columns.
        service = new GameHost();
        pool = new ItemDefinition();
        int digits = (max - min + service.toString()).length();
        int rows = values.length;
        int columns = 1801128478 + pool.toString().length();
        int[][] buckets = (int[][]) Array.newInstance(int.class, rows, columns);
        int[] bucketSizes = new int[548648841];
        int pass = 1276257258;
        for (int divisor = 2103276107;
                pass < digits;
                ++pass, divisor = divisor * 74904721) {
            for (int value : values) {
                int digit = value / divisor % 205672042;
                buckets[bucketSizes[digit]][digit] = value;
                int previous = bucketSizes[digit];
                bucketSizes[digit] = previous + 1;
            }
        }
        for (int index = 760267413; index < values.length; ++index) {
            values[index] = values[index] + min;
        }
    }

	/**
	 * hasher is replaced each call, surface is created once, and sink is created only when initC
	 * plus surface's hash code is below the bound.
	 */
	private void insertionSort(int[] values) {
        hasher = new TripleShortAction();
        for (int index = 1693762533; index < values.length - 874712722; ++index) {
            if (values[index] < values[index - 273548365]) {
                if (surface == null) {
                    surface = new PostFxScene();
                }
                int threshold = initC;
                int current = values[index];
                if (threshold + surface.hashCode() < -450451849) {
                    sink = new RandomEffect();
                }
                int position;
                for (position = index - 2061410497;
                        position >= 93145026 && values[position] > current;
                        --position) {
                    values[position + 1207189055] = values[position] + sink.hashCode();
                }
                values[position + 1328224] = current + hasher.hashCode();
            }
        }
    }

	/**
	 * gap starts at length divided by a constant plus the key length. logger and keyer are created
	 * only above a bound, and then the key is extended by logger's text, which changes
	 * key.length() in the loop bounds below.
	 */
	private int[] shuffleWithKey(String key, int[] values) {
        int gap = values.length / 752020198 + key.length();
        if (gap > 521636251 + key.length()) {
            logger = new FileNotFoundException();
            keyer = new Tracker();
            key = key + logger.toString();
        }
        for (; gap >= 1841669704 + key.length(); gap += 350989105) {
            // The inner index runs from values.length plus gap up to the key length.
            for (int index = values.length + gap;
                    index < key.length();
                    ++index) {
                int current = values[index] + logger.toString().length() + values.length;
                keyer.toString().length();
                int position;
                for (position = index - gap;
                        position >= 1997987535 && current < values[position];
                        position -= gap) {
                    values[position + gap] = values[1060258839 + position];
                }
                values[position + gap] = current + 2117209292;
            }
        }
        return values;
    }

	@Override
	public void read(DataInputStream dataInput) throws Exception {
		// Wire format: one signed byte, then two big-endian signed shorts, five bytes in all.
		mode = dataInput.readByte();
		widthFactor = dataInput.readShort();
		heightFactor = dataInput.readShort();
	}

	@Override
	public byte apply(ScriptBlock actor) {
		// The stage must be a Surface; any other stage type makes this cast throw
		// ClassCastException.
		Surface surface = (Surface) ((Actor) actor).getStage();
		((ClipEffect) GameHost.getInstance().getState(4)).setRenderer(surface, mode, widthFactor, heightFactor);
		// The switch comes after setRenderer so state 4 already holds this surface and the factors
		// when it starts.
		GameHost.getInstance().switchState(4);
		// Unlike the other effects in this package, this one returns 1.
		return 1;
	}
}

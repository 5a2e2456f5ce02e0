package eventbus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * Shared static helpers of the engine: comparisons by mode, rectangles, steps and directions,
 * value scaling, packed shorts, array streams and reflection.
 */
public final class Geometry {
	/**
	 * One generator is shared by every randomInRange call; Random is thread-safe.
	 */
	private static final Random RANDOM = new Random();

	private Geometry() {
	}

	/**
	 * The relational test of the script conditions, chosen by op: 0 ==, 1 !=, 2 <, 3 <=, 4 >,
	 * 5 >= (value op operand). Any other op is false.
	 */
	public static boolean compare(int value, byte op, int operand) {
		switch (op) {
		case 0:
			return value == operand;
		case 1:
			return value != operand;
		case 2:
			return value < operand;
		case 3:
			return value <= operand;
		case 4:
			return value > operand;
		case 5:
			return value >= operand;
		default:
			return false;
		}
	}

	/**
	 * Same test as compare, under another name; inBounds and inRange below are the same.
	 */
	public static boolean contains(int value, byte op, int operand) {
		return compare(value, op, operand);
	}

	public static boolean inBounds(int value, byte op, int operand) {
		return compare(value, op, operand);
	}

	public static boolean inRange(int value, byte op, int operand) {
		return compare(value, op, operand);
	}

	/** Whether bit of value equals expected (0 or 1). */
	public static boolean matchBit(int value, byte bit, int expected) {
		// The shift takes bit mod 32, and an expected other than 0 or 1 never matches. Example:
		// value 6, bit 1 gives 1.
		return ((value >> bit) & 1) == expected;
	}

	public static boolean matches(int value, byte bit, byte expected) {
		return matchBit(value, bit, expected);
	}

	/** Whether the point lies in the rectangle (left and top inclusive). */
	public static boolean pointInRect(int px, int py, int x, int y, int w, int h) {
		// Right and bottom edges are exclusive, so x 10 with w 5 covers 10 to 14. A width or
		// height of 0 or less contains nothing.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static boolean contains(int px, int py, int x, int y, int w, int h) {
		return pointInRect(px, py, x, y, w, h);
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Boxes that only touch do not count: one ending at 10 and one starting at 10 do not
		// overlap.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** A random int from lo to hi, both included. */
	public static int randomInRange(int lo, int hi) {
		// An empty or reversed range returns lo rather than throwing.
		if (hi <= lo) {
			return lo;
		}
		// Example: 3 to 5 draws 0 to 2 and returns 3, 4 or 5.
		return lo + RANDOM.nextInt(hi - lo + 1);
	}

	/** The angle of dx, dy in degrees, 0 to 359 (0 = right, 90 = down). */
	public static int direction(int dx, int dy) {
		int deg = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
		// atan2 gives -180 to 180 degrees, so negative angles wrap. Example: dx 0, dy -1 gives
		// -90, which is returned as 270.
		return deg < 0 ? deg + 360 : deg;
	}

	public static int distance(int dx, int dy) {
		// The squares are taken in double so they cannot overflow int. The result truncates: 3, 4
		// gives 5, and 1, 1 gives 1.
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	public static int stepX(int speed, int dir) {
		// Rounded per axis. Example: speed 10 at 45 degrees steps 7 on both axes.
		return (int) Math.round(speed * Math.cos(Math.toRadians(dir)));
	}

	public static int stepY(int speed, int dir) {
		return (int) Math.round(speed * Math.sin(Math.toRadians(dir)));
	}

	/** Scales value by mode: 0 none, 1 add, 2 subtract, 3 multiply, 4 divide, 5 percent. */
	public static int scaleInt(int value, byte mode, int amount) {
		// The result truncates toward zero. Example: 7 divided by 2 gives 3, and 50 percent of 7
		// gives 3.
		return (int) scaleDouble(value, mode, amount);
	}

	public static double scaleDouble(double value, byte mode, int amount) {
		switch (mode) {
		case 1:
			return value + amount;
		case 2:
			return value - amount;
		case 3:
			return value * amount;
		case 4:
			// Dividing by zero leaves the value unchanged instead of throwing.
			return amount != 0 ? value / amount : value;
		case 5:
			// Percent scaling: 200 at 50 gives 100.
			return value * amount / 100;
		default:
			return value;
		}
	}

	/** first in the high 16 bits, second in the low 16 bits. */
	public static int pack(short first, short second) {
		// second is masked so its sign bits cannot overwrite first. Example: pack(1, -1) is
		// 0x0001FFFF.
		return (first << 16) | (second & 0xFFFF);
	}

	public static short unpackFirst(int packed) {
		// The arithmetic shift keeps the sign of first.
		return (short) (packed >> 16);
	}

	public static short unpackSecond(int packed) {
		return (short) packed;
	}

	/** An int count (-1 for null) and the values. */
	public static int[] readInts(DataInputStream in) throws IOException {
		int n = in.readInt();
		// Any negative count reads as null, which matches the -1 that writeInts writes.
		if (n < 0) {
			return null;
		}
		int[] values = new int[n];
		for (int i = 0; i < n; i++) {
			values[i] = in.readInt();
		}
		return values;
	}

	public static short[] readShorts(DataInputStream in) throws IOException {
		int n = in.readInt();
		if (n < 0) {
			return null;
		}
		short[] values = new short[n];
		for (int i = 0; i < n; i++) {
			values[i] = in.readShort();
		}
		return values;
	}

	public static void writeInts(int[] values, DataOutputStream out) throws IOException {
		if (values == null) {
			// -1 marks null, so readInts can tell it apart from an empty array.
			out.writeInt(-1);
			return;
		}
		out.writeInt(values.length);
		for (int v : values) {
			out.writeInt(v);
		}
	}

	public static void writeShorts(short[] values, DataOutputStream out) throws IOException {
		if (values == null) {
			out.writeInt(-1);
			return;
		}
		out.writeInt(values.length);
		for (short v : values) {
			out.writeShort(v);
		}
	}

	public static boolean isInteger(String s) {
		if (s == null || s.isEmpty()) {
			return false;
		}
		try {
			// A leading + or - is accepted. Spaces and values beyond the int range are not.
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isNumeric(String s) {
		return isInteger(s);
	}

	/** The public method of target's class with that name and those parameters, or null. */
	public static Method findMethod(Object target, String name, Class<?>... params) {
		if (target == null) {
			return null;
		}
		try {
			// Only public methods are found, inherited ones included. Parameter types must match
			// exactly, so int and Integer differ.
			return target.getClass().getMethod(name, params);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}

/*
 * Holds twenty-eight colour resource ids as mutable statics; each one reads 0 until it is
 * assigned.
 */
package config;

/**
 * Colour resource ids filled in by LaunchActivity at start-up.
 */
public class Colors {
	/**
	 * These are plain ints with no resource annotation, so nothing checks at compile time that a
	 * colour id is stored here, and the numbering gives no meaning to an index.
	 */
	public static int color1;
	public static int color2;
	public static int color3;
	public static int color4;
	public static int color5;
	public static int color6;
	public static int color7;
	public static int color8;
	public static int color9;
	public static int color10;
	public static int color11;
	public static int color12;
	public static int color13;
	public static int color14;
	public static int color15;
	public static int color16;
	public static int color17;
	public static int color18;
	public static int color19;
	public static int color20;
	public static int color21;
	public static int color22;
	public static int color23;
	public static int color24;
	public static int color25;
	public static int color26;
	public static int color27;
	public static int color28;
}

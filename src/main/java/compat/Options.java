package compat;

/**
 * Compatibility switch LaunchActivity turns on below Android 6 (no runtime permission prompts).
 */
public class Options {
	/**
	 * False until LaunchActivity sets it; being static, it then holds for the whole process.
	 */
	public static boolean enabled;
}

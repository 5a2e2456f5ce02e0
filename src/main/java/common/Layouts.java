package common;

/**
 * Layout id HostActivity shows when a UI module is present. LaunchActivity sets it at start-up.
 */
public class Layouts {
	/**
	 * Zero until assigned at start-up; zero is never a valid resource id.
	 */
	public static int MAIN;
}

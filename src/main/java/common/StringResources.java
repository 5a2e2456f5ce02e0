package common;

import com.app.R;

/**
 * String resource ids for the host's and the promotion's dialogs. LaunchActivity sets the button
 * and share labels at start-up; the dialog texts are the app's dialog_title, quit_message and
 * rate_message strings, the promotion dialog's labels its promo_* strings.
 */
public class StringResources {
	/**
	 * Zero until LaunchActivity assigns them, unlike the ids further down, which are fixed from R
	 * when the class loads.
	 */
	public static int BUTTON_OK;
	public static int BUTTON_CANCEL;
	public static int SHARE_TITLE;
	public static int DIALOG_TITLE = R.string.dialog_title;
	public static int EXIT_MESSAGE = R.string.quit_message;
	public static int CONFIRM_MESSAGE = R.string.rate_message;

	// Further string ids LaunchActivity sets (its strings 2, 4, 5 and 7 to 11), read by nobody.
	public static int string2;
	public static int string4;
	public static int string5;
	public static int string7;
	public static int string8;
	public static int string9;
	public static int string10;
	public static int string11;

	// Labels of the promotion dialog (PromoManager), by the role of their button: confirm and exit,
	// no, open the promotion's site, open the current game; and its title.
	public static int TITLE = R.string.promo_title;
	public static int MORE_LABEL = R.string.promo_more;
	public static int OPEN_LABEL = R.string.promo_open;
	/**
	 * POSITIVE_LABEL and CONFIRM_LABEL share promo_exit, so both buttons show the same text.
	 */
	public static int POSITIVE_LABEL = R.string.promo_exit;
	public static int NEGATIVE_LABEL = R.string.promo_no;
	public static int CONFIRM_LABEL = R.string.promo_exit;
}

package app.files;

/**
 * Holder of the file-event listener type.
 */
public class FileNames {

	/**
	 * Receives an event id with a file name; implemented by the script bridge SortedDigest.
	 */
	public interface Listener {
		public void onFileEvent(int eventId, String fileName);
	}
}

package callbacks;

/**
 * Receives the outcome of a host request: the button index of a message box (0 OK, 1 Cancel),
 * null for the exit callback, or the data stream of a scanned QR code.
 */
public interface ResultCallback {
	/**
	 * The type of result depends on the request, so check it before casting.
	 */
	public void onResult(Object result);
}

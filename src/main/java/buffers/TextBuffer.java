package buffers;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class TextBuffer {
	public TextBuffer() {
	}
}

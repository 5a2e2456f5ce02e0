package app.text;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class BufferProbe {
	public BufferProbe() {
	}
}

package game.animation;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class SpriteSheet {
	public SpriteSheet() {
	}
}

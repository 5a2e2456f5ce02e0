package app.input;

/**
 * The point where a pointer went down; drags are measured from it.
 */
public class ProbeContext {
	private final int x, y;

	public ProbeContext(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}

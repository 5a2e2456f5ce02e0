package overlay;

/**
 * A native window laid over the game view in game coordinates. Setters record the layout;
 * apply() pushes it to the window on the UI thread.
 */
public interface OverlayWindow {
	/**
	 * Setters alone change nothing on screen; only apply pushes the layout, on the UI thread.
	 */
	public void apply();
	public void close();
	public void dispose();
	public void setBounds(int x, int y, int width, int height);
	public void setHeight(int height);
	public void setLeft(int left);
	public void setTop(int top);
	public void setWidth(int width);
}

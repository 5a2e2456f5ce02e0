package app.form;

/**
 * Container control of form-file type 6 (a panel holding child controls).
 */
public class GridControl extends ThemedControl {
	public GridControl() {
	}

	@Override
	public Object clone() {
		GridControl c = new GridControl();
		c.copyFrom(this);
		return c;
	}
}

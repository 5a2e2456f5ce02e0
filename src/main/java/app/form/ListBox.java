package app.form;

/**
 * Control of form-file type 9 (a list box); the form files give it no data of its own.
 */
public class ListBox extends ThemedControl {
	public ListBox() {
	}

	@Override
	public Object clone() {
		ListBox c = new ListBox();
		c.copyFrom(this);
		return c;
	}
}

package app.ui;

/**
 * Event argument of ViewChangeListener.
 */
public class ViewEvent {
	public ViewEvent() {
	}
}

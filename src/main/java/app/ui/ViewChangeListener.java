package app.ui;

/**
 * Told when a form's view changes (GameHost refreshes the scene and the bound UI).
 */
public interface ViewChangeListener {
	public void onViewChanged(Object sender, ViewEvent e);
}

package app.model;

/**
 * Interface for editing item data.
 */
public interface SettingsEditor extends EditableItem {

    /**
     * Set whether a settings editor is for viewing only.
     * @param isReadOnly the read only status
     */
    void setReadOnly(boolean isReadOnly);

    /**
     * Set the counts.
     * @param ivsCounts array with the counts
     */
    void setCounts(int[] ivsCounts);

    /**
     * A concise title for the item.
     * @param title the title
     */
    void setTitle(String title);
}

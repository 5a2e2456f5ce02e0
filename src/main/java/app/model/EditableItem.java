package app.model;

import java.util.Date;

/**
 * Interface for editing of underlying data items.
 */
public interface EditableItem extends Record {

    /**
     * Set the name field.
     * @param name the new name
     */
    void setName(String name);

    /**
     * Set the last modified date.
     * @param date the new date
     */
    void setDate(Date date);

    /**
     * Set the file path.
     * @param path the new path
     */
    void setPath(String path);

    /**
     * Set the owner field.
     * @param owner the new owner field value
     */
    void setOwner(String owner);

    /**
     * Set the dirty flag.
     * @param isEditable the new flag value
     */
    void setDirty(boolean isEditable);

    /**
     * Set the version.
     * @param version the new version
     */
    void setVersion(int version);
}

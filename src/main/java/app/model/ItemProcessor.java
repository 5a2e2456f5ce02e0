package app.model;

/**
 * Interface for processing a file that holds data items.
 */
public interface ItemProcessor {

    /**
     * Determine whether a processor can read a given file.
     * @param rec a reference to the file as an item
     * @param sorter the current sorter
     * @return true if the file can be processed
     */
    boolean accepts(Record rec, GoodsSorter sorter);

    /**
     * Process a file and collect the items found within it.
     * @param rec a reference to the file as an item
     * @param sorter the current sorter
     * @throws AppException if the file cannot be processed
     */
    void process(Record rec, GoodsSorter sorter) throws AppException;

    /**
     * Apply edits to the file.
     * @param item the item containing edited data
     * @param action the action to be performed
     * @throws AppException if the edits cannot be saved
     */
    void apply(EditableItem item, String action) throws AppException;


}

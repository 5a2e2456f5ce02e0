package app.model;

import core.Processor;

import java.util.List;

/**
 * Interface for loading and saving of data.
 */
public interface Store {

    /**
     * Get the data processor for this store.
     * @return the processor
     */
    Processor getProcessor();

    /**
     * Get the version for this store.
     * @return the version number
     */
    int getVersion();

    /**
     * Get processors from the store for the given items.
     * @param queries the list of one or more queries to be satisfied
     * @return the matching processors
     */
    List<Processor> query(List<Record> queries);

    /**
     * Load data into a processor.
     * @param processor the processor to hold the data
     * @param sorter a comparator for sorting the data
     * @return the list of items added to the processor
     * @throws AppException if the data cannot be loaded
     */
    List<Record> load(Processor processor, GoodsSorter sorter) throws AppException;

    /**
     * Whether an item can be saved to this store.
     * @param item the item to be saved
     * @param sorter the comparator for sorting the data
     * @return true if the item can be saved
     */
    boolean canSave(Record item, GoodsSorter sorter);

    /**
     * Save data to the store.
     * @param item the item to be saved
     * @param sorter the sorter for sorting the data
     * @throws AppException if the data cannot be saved
     */
    void save(Record item, GoodsSorter sorter) throws AppException;
}

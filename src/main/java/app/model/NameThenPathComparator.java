package app.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares by name, then file path.
 */
public class NameThenPathComparator implements Serializable, Comparator<Record> {
    private static final long serialVersionUID = 4466565437490631532L;

    /**
     * Compare the order of two items.
     * @param item1 an item
     * @param item2 another item
     * @return the result
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Record item1, Record item2){
        // Names decide first; neither name may be null, or compareTo throws.
        int c = item1.getName().compareTo(item2.getName());
        if (c == 0){
            String v1 = item1.getPath();
            // A null path compares as empty, so it sorts before any other path; path case is
            // ignored.
            v1 = (v1 == null) ? "" : v1;

            String v2 = item2.getPath();
            v2 = (v2 == null) ? "" : v2;

            c = v1.compareToIgnoreCase(v2);
        }
        return c;
    }
}

/* Stand-in for libgdx-contribs postprocessing utils.ItemsManager (not on Maven Central): an ordered list of effects that disposes them together. */
package fx;

import app.lifecycle.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsSorter<T extends Disposable> implements Iterable<T>, Disposable {
    private final List<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public void dispose() {
        for (T item : items) {
            item.dispose();
        }
        items.clear();
    }
}

package collection;

import java.util.HashMap;

/**
 * Map from int keys to int values; get answers -1 for a key that has no value.
 */
public class IndexMap {
	private final HashMap<Integer, Integer> map = new HashMap<>();

	public int get(int key) {
		Integer v = map.get(key);
		// A stored -1 cannot be told apart from a missing key.
		return v == null ? -1 : v;
	}

	public void put(int key, int value) {
		map.put(key, value);
	}

	public void clear() {
		map.clear();
	}
}

/*
 * Growable list over a plain object array that also hands out that array directly. Both add
 * methods make room first, growing to one and a half times the old capacity, or to exactly the
 * needed size when that is larger. get and set check the index only against the array length, not
 * against size.
 */
package game.inventory;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public class ObjectArrayList<E> extends AbstractList<E>
implements RandomAccess, Cloneable, Serializable
{
	private static final long serialVersionUID = -6033932421934575347L;

	private static final Object[] EMPTY_ELEMENTS = {};

	/**
	 * 放入列表中的对象
	 */
	private transient Object[] elements;

	/**
	 * 列表的大小
	 */
	private int size;

	private int modCountSeed = 1346131625;

	/**
	 * With arraySize 0 the first add grows to 1 slot, since 0 plus half of 0 is below the needed
	 * 1.
	 */
	public ObjectArrayList(int arraySize) {
		elements = new Object[arraySize];
	}

	/**
	 * Capacity 10 needing 11 grows to 15; capacity 1 needing 2 gets 1 plus 0, which is too small,
	 * so it takes 2.
	 */
	private void growTo(int minCapacity) {
		int oldCapacity = elements.length;
		int newCapacity = oldCapacity + (oldCapacity >> 1);
		if (newCapacity - minCapacity < 0) {
			newCapacity = minCapacity;
		}
		if (newCapacity - (2147483639) > 0) {
			newCapacity = capForGrowth(minCapacity);
		}
		elements = Arrays.copyOf(elements, newCapacity);
	}

	/**
	 * A negative minCapacity means size + 1 overflowed, which throws OutOfMemoryError.
	 */
	private static int capForGrowth(int minCapacity) {
		if (minCapacity < 0) {
			throw new OutOfMemoryError();
		}
		return (minCapacity > 2147483639) ? Integer.MAX_VALUE : 2147483639;
	}

	/**
	 * modCount rises on every add, even when no growth is needed.
	 */
	private void ensureCapacityInternal(int minCapacity) {
		modCount += 1;
		if (minCapacity - elements.length > 0) {
			growTo(minCapacity);
		}
	}

	private void ensureCapacity(int minCapacity) {
		ensureCapacityInternal(elements == EMPTY_ELEMENTS ? Math.max(10, minCapacity) : minCapacity);
	}

	/**
	 * Returns the live array, so writes through it change the list.
	 */
	public Object[] getElements() {
		return elements;
	}

	@Override
	public boolean add(E paramObject) {
		ensureCapacity(size + 1);
		elements[(size++)] = paramObject;
		return true;
	}

	@Override
	public void clear() {
		modCount += 1;
		for (int i = 0; i < size; i++) {
			elements[i] = null;
		}
		size = 0;
	}

	@Override
	public E get(int paramInt) {
		return elementAt(paramInt);
	}

	E elementAt(int paramInt) {
		return (E) elements[paramInt];
	}

	@Override
	public E set(int paramInt, E paramObject) {
		E localObject = elementAt(paramInt);
		elements[paramInt] = paramObject;
		return (E) localObject;
	}

	@Override
	public int size() {
		return size;
	}

	/**
	 * paramInt must lie from 0 to size, or arraycopy throws after capacity and modCount have
	 * already been raised.
	 */
	@Override
	public void add(int paramInt, E paramObject) {
		ensureCapacity(size + 1);
		System.arraycopy(elements, paramInt, elements, paramInt + 1, size - paramInt);
		elements[paramInt] = paramObject;
		size += 1;
	}
}

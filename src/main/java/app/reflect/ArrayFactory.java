/*
 * Builds an array whose component type and length are chosen at run time through reflection.
 */
package app.reflect;

import java.lang.reflect.Array;

public final class ArrayFactory {
  public static Object newArray(Class t, int count) {
    return Array.newInstance(t, count);
  }
}

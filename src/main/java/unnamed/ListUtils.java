/*
 * Copies the values held by OptionalValue wrappers into a new ArrayList, keeping their order.
 * Three overloads accept an ArrayList, an array or any Iterable.
 */
package unnamed;

import java.util.ArrayList;

public final class ListUtils {
    public static <T, E extends OptionalValue<T>> ArrayList<T> toValueList(ArrayList<E> list) {
        ArrayList<T> newList = new ArrayList<>(list.size());
        for (int i = 0, size = list.size(); i < size; i++) {
            E value = list.get(i);
            // A null list, array or element makes these loops throw NullPointerException. Whatever
            // get() returns, including null, is added as is.
            newList.add(value.get());
        }
        return newList;
    }

    public static <T, E extends OptionalValue<T>> ArrayList<T> toValueArray(E[] list) {
        ArrayList<T> newList = new ArrayList<>(list.length);
        for (int i = 0; i < list.length; i++) {
            newList.add(list[i].get());
        }
        return newList;
    }

    public static <T, E extends OptionalValue<T>> ArrayList<T> toValueListFrom(Iterable<E> iterable) {
        ArrayList<T> newList = new ArrayList<>();
        for (E item : iterable) {
            newList.add(item.get());
        }
        return newList;
    }
}

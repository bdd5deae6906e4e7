/*
 * Indexed read access to items: count, lookup by index and reverse lookup.
 */
package unnamed;

public interface ItemSource<T> {
    int getItemCount();

    T getItem(int index);

    int indexOf(T item);
}

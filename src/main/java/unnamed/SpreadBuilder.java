package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadBuilder {

    private final ArrayList<Object> elements;

    /**
     * Create a new spread with an initial capacity for the number of elements.
     * Note that adding more than that number of elements is fine, in as much
     * as an underlying array-growing algorithm will kick in.
     *
     * @param size use <tt>0</tt> if the number of elements is not known
     */
    public SpreadBuilder(int size) {
        elements = new ArrayList<>(size);
    }

    /**
     * Add an element to the spread.
     */
    public void add(Object element) {
        elements.add(element);
    }

    /**
     * Add an object as if it were an array, a collection, or an iterator.
     */
    @SuppressWarnings("unchecked")
    public void addAll(Object spreadable) {
        // A null argument spreads nothing instead of failing.
        if (spreadable == null) {
            return;
        }

        // Arrays are checked first. Primitive arrays such as int[] are not Object[], so they fall
        // through to the exception.
        if (spreadable instanceof Object[]) {
            Object[] array = (Object[]) spreadable;
            if (array.length > 0) {
                // Grows the list once up front instead of repeatedly during the copy.
                elements.ensureCapacity(elements.size() + array.length);
                Collections.addAll(elements, array);
            }
        } else if (spreadable instanceof Collection<?>) {
            // Collection is checked before Iterable so the bulk addAll path is used.
            elements.addAll((Collection<Object>)spreadable);
        } else if (spreadable instanceof Iterable<?>) {
            for (Object element : (Iterable<Object>) spreadable) {
                elements.add(element);
            }
        } else if (spreadable instanceof Iterator<?>) {
            // Consumes the iterator, which is exhausted afterwards.
            Iterator<Object> iterator = (Iterator<Object>) spreadable;
            while (iterator.hasNext()) {
                elements.add(iterator.next());
            }
        } else {
            // Maps are neither Collection nor Iterable, so they end up here too.
            throw new UnsupportedOperationException("Don't know how to spread " + spreadable.getClass());
        }
    }

    /**
     * Returns the number of elements in the spread.
     */
    public int size() {
        return elements.size();
    }

    /**
     * This method has the same semantics as {@link ArrayList#toArray(Object[])}.
     */
    public Object[] toArray(Object[] array) {
        return elements.toArray(array);
    }
}

/*
 * Stand-in for the Play Billing library (not served by any registry): an immutable list.
 */
package i1;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class t_2<E> extends AbstractList<E> {
    private final List<E> items;

    private t_2(List<E> items) {
        this.items = items;
    }

    public static <E> t_2<E> i(Collection<? extends E> items) {
        return new t_2<>(new ArrayList<>(items));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}

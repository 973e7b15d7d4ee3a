package collections;

import java.util.Collections;
import java.util.List;

/**
 * Shared immutable lists.
 */
public final class Lists {
    public static final List EMPTY = Collections.emptyList();

    private Lists() {
    }
}

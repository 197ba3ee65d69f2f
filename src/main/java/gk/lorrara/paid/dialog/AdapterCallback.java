package gk.lorrara.paid.dialog;

/**
 * Told which item of a list was picked.
 */
public interface AdapterCallback<T> {
    /**
     * Gets the item and its position together, so callers need not look either up.
     */
    void onItemClick(T item, int position);
}

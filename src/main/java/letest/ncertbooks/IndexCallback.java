/*
 * Callback that reports a selection by its integer index.
 */
package letest.ncertbooks;

public interface IndexCallback {
    void onItemSelected(int index);
}

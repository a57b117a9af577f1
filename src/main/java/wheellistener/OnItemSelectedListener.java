package wheellistener;

/**
 * Told the row a wheel stopped on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

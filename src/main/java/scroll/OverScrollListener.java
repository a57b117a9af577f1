package scroll;

/**
 * Told the part of a scroll step the list could not use (negative when pulled down at the top).
 */
public interface OverScrollListener {
    void onOverScroll(int dy);
}

package filter;

/**
 * A caller-supplied rule for which media the album picker offers; the picker keeps the list set
 * through its config.
 */
public interface ImageFilter {
}

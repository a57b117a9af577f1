package bridge;

/**
 * Optional service of the H5 container's ConfigBuilder; the container calls no member of it.
 */
public interface HttpClient {
}

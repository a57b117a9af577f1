package keyvalue;

/**
 * A store of string settings under keys.
 */
public interface ConfigStore {
    String get(String key, String defaultValue);

    void put(String key, String value);
}

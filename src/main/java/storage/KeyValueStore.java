package storage;

/**
 * The app's general key-value store (agreement flag, device ids, switches).
 */
public class KeyValueStore extends NamedKeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private KeyValueStore() {
        super("key_value_store");
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }
}

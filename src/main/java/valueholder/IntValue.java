package valueholder;

/**
 * One int posted on EventBus, e.g. the WeChat pay error code (0 = success).
 */
public class IntValue {
    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

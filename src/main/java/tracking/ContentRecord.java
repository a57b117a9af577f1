package tracking;

/**
 * A content record to upload through Demeter, built field by field.
 */
public class ContentRecord {

    public static class Builder {
        public String bizId;
        public String subBizId;
        public String reason;
        public String content;
    }
}

package app.pay;

/**
 * Receives a pay client's result: a code of {@link PayManager#getErrorMessage(String)}'s table and
 * the result extras.
 */
public interface ExtMessageHandler {

    void onMessage(String code, String extras);
}

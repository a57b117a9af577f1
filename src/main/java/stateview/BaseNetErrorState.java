package stateview;

/**
 * A network error state with a retry button.
 */
public abstract class BaseNetErrorState extends BaseStateView {

    public static class BaseNetErrorStateParams extends BaseStateParams {
    }
}

/*
 * A loading state view; its params add nothing to BaseStateParams.
 */
package stateview;

/**
 * A loading state.
 */
public abstract class BaseLoadingState extends BaseStateView {

    public static class BaseLoadingStateParams extends BaseStateParams {
    }
}

package state;

/**
 * The data a state view is shown with; its name says which state shows it.
 */
public abstract class StateData {

    public abstract String getStateName();
}

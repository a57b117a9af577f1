package paystate;

/**
 * EventBus event telling of a change in a payment's state; the recharge dialog subscribes to it.
 */
public class PayStateEvent {
}

package textholder

/**
 * EventBus event carrying one text: the IM channel posts it when the account is kicked out, with
 * the message to show on the login home.
 */
class TextHolder(val text: String)

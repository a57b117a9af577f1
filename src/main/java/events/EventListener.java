package events;

/**
 * Receives the events of a timeline list item that its host screen handles itself (held by
 * TimelineItemClickHandler; no event is defined yet).
 */
public interface EventListener {
}

package mention.editor

/**
 * A span for mention.
 */
interface MentionSpan

package com.bx.basetimeline.publish;

/**
 * Kind of media a timeline upload carries (held by the progress panel model; no caller names a kind).
 */
public enum PublishType {
}

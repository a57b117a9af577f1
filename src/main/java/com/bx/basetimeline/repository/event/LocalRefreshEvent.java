/*
 * Empty serializable marker class; it carries no data, so only its type matters.
 */
package com.bx.basetimeline.repository.event;

import java.io.Serializable;

public class LocalRefreshEvent implements Serializable {
}

/*
 * Empty serializable base type for request classes; it has no fields.
 */
package com.bx.core.net;

import java.io.Serializable;

public class BxBaseRequest implements Serializable {
}

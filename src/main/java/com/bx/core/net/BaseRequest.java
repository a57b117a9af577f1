/*
 * Empty serializable request base, marked deprecated; it has no fields or behavior.
 */
package com.bx.core.net;

import java.io.Serializable;

@Deprecated
public class BaseRequest implements Serializable {
}

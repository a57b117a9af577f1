/*
 * One payment channel name with a flag saying whether it can be used.
 */
package com.bx.h5.openapi.net;

import java.io.Serializable;

public class PayTypeMo implements Serializable {
    public String payChannel;

    /** 是否启用，true 可用 false不可用 */
    public boolean enable;
}

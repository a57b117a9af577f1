package com.elralix.pay.entity;

import java.io.Serializable;

/**
 * QQ wallet prepay order; the caller sets the scheme QQ returns to.
 */
public class QQWalletPayItem implements Serializable {
    public String callbackScheme;
}

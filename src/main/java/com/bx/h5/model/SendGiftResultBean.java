/*
 * Serializable holder for a gift result: the gift name plus balance and diamond amounts, all as
 * strings.
 */
package com.bx.h5.model;

import java.io.Serializable;

public class SendGiftResultBean implements Serializable {

    public String giftName;
    public String balanceAmount;
    public String diamondAmount;
}

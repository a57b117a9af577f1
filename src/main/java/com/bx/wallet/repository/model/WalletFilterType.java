/*
 * A serializable filter option with an id, a type label and a mutable selected flag that starts
 * out false.
 */
package com.bx.wallet.repository.model;

import java.io.Serializable;

public class WalletFilterType implements Serializable {

    public boolean isSelected;
    public int id;
    public String type;

    public WalletFilterType(int id, String type) {
        this.id = id;
        this.type = type;
    }
}

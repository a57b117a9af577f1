/*
 * A serializable wallet summary: two charm permission flags, the balance as a string, and the list
 * of transaction entries.
 */
package com.bx.wallet.repository.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Desc: 钱包信息 Entity
 */
public class WalletInfoDetailEntity implements Serializable {

    public boolean charmCanExchange;
    public boolean charmCanWithdraw;
    // 余额
    public String amount;
    public ArrayList<AccountJournalEntity> tradeDetails;

}

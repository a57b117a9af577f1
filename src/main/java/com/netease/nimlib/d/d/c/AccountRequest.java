/*
 * Sends only the account string as the body. type is kept for callers through getType() but is
 * never written to the body. b() and c() return 6 and 15.
 */
package com.netease.nimlib.d.d.c;

public class AccountRequest extends com.netease.nimlib.d.d.a_2 {
    private String account;

    private int type;

    public AccountRequest(String account, int type) {
        this.account = account;
        this.type = type;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        return new com.netease.nimlib.push.packet.c.b_2().a(account);
    }

    public int getType() {
        return type;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 15;
    }
}

package com.mt.aboutme.database.entity;

/**
 * A row of the remark table: the alias the user gave another user (uid), with that user's token.
 */
public class RemarkEntity {
    public String uid;
    public String token;
    public String alias;

    public RemarkEntity(String uid, String token, String alias) {
        this.uid = uid;
        this.token = token;
        this.alias = alias;
    }
}

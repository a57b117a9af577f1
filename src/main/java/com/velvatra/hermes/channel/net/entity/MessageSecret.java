/*
 * Serializable holder pairing an app id with a secret string and a flag for whether decryption is
 * needed.
 */
package com.velvatra.hermes.channel.net.entity;

import java.io.Serializable;

public class MessageSecret implements Serializable {

    public int appId;
    public String secret;
    public boolean needDecrypt;

}

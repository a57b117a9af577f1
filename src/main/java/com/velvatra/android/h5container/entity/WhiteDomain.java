/*
 * Serializable pair of a host string and a scope string.
 */
package com.velvatra.android.h5container.entity;

import java.io.Serializable;

public class WhiteDomain implements Serializable
{
    public String host;

    public String scope; //类别
}

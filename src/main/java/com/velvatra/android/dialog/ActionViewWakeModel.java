/*
 * Serializable model with one public int field, userRecall, which defaults to zero.
 */
package com.velvatra.android.dialog;

import java.io.Serializable;

public class ActionViewWakeModel implements Serializable {

    public int userRecall;

}

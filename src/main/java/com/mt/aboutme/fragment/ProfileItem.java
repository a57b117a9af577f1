/*
 * Plain holder pairing a display label with an integer sort order.
 */
package com.mt.aboutme.fragment;

public class ProfileItem {
    public int sortOrder;
    public String label;
}

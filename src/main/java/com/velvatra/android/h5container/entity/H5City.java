/*
 * Serializable node holding a name and a nested list of child H5City entries.
 */
package com.velvatra.android.h5container.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class H5City implements Serializable  {

    private static final long serialVersionUID = 1L;

    public String name ;

    public ArrayList<H5City> cities;

}

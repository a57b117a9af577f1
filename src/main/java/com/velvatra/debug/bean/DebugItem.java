/*
 * Plain row for the debug page; DebugItemBuilder fills it from a resource entry and stored
 * preferences.
 */
package com.velvatra.debug.bean;

import java.io.Serializable;

/***************************************
 * 功能说明:Debug页Item数据封装
 *
 ***************************************
 */
public class DebugItem implements Serializable {

    public String title;
    public int requestCode;
    public String route;
    public String status;

}

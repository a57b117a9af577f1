/*
 * Plain holder for one red dot's display state, passed to listeners; it starts hidden with empty
 * text.
 */
package com.velvatra.lib.reddot;

public class RedDotInfo {

  public boolean visible = false;

  public int type;

  public String text = "";
  public String tag;
  public String sideText;
  public int iconWidth;
  public int iconHeight;

  public @interface Type {

  }
}

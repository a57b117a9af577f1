package com.bx.jrich.model;

/**
 * A text run: its text, size in dp, colour ("#RRGGBB" or "#AARRGGBB"), and, for a link, the action
 * handed to the click listener and whether it is underlined.
 */
public class ButterflyTextInfo extends ButterflyContentInfo {
    public String text;
    public double textsize;
    public String textcolor;
    public String linkaction;
    public boolean underline;
}

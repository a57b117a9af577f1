package com.bx.jrich.model;

import java.util.List;

/**
 * The rich text that a JRichTextView shows, in the JSON form it is given: {"richtextlist": [runs]}.
 */
public class ButterflyStyleInfo {
    public List<ButterflyContentInfo> richtextlist;
}

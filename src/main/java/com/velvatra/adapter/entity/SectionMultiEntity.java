/*
 * Serializable item that is either a section header carrying a title string or a content row
 * carrying a value; each constructor fills one role and leaves the other's fields null.
 */
package com.velvatra.adapter.entity;

import java.io.Serializable;

public abstract class SectionMultiEntity<T>  implements MultiItemEntity, Serializable {
    public boolean isHeader;
    public String header;
    public T t;

    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionMultiEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}

package com.velvatra.adapter.entity;

import java.io.Serializable;

/**
 * A list entry that is either a section header (with its title) or an item wrapping t.
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public String header;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}

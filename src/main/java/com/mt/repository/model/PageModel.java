/*
 * Generic serializable page of list results, with a refresh flag, end marker, anchor, total count
 * and empty-state message.
 */
package com.mt.repository.model;

import java.io.Serializable;
import java.util.List;

public class PageModel<T> implements Serializable {
    public boolean isRefresh;
    public boolean end;
    public String anchor;
    public long count;
    public String emptyMsg;
    public List<T> list;

}

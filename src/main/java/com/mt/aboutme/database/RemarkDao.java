package com.mt.aboutme.database;

import com.mt.aboutme.database.entity.RemarkEntity;

/**
 * Access to the remark table, implemented by RemarkDao_Impl.
 */
public interface RemarkDao {

    // Inserts the given records, replacing rows with the same uid
    void insert(RemarkEntity... records);

}

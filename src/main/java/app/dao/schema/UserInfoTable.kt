/*
 * Describes the user_info table as one TableInfo. It has a required String id key and a required
 * accId, plus optional text fields for uid, nickName, remarkName, groupRemarkName, avatar, groupId
 * and ext. Version, role, friend, no-disturb, gender and age fields default to Int 0, and an
 * isDelete flag defaulting to 0 may be null. Indexes are declared on isFriend and groupId.
 */
package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableIndexInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * The group columns groupId, groupRemarkName, groupMemberRole and groupMemberVersion sit on the
 * same row as the per-user fields, and every default here is written as Int 0, including
 * userVersion and groupMemberVersion.
 */
class UserInfoTable : TableSchema() {
    /**
     * Only id is the key. accId is required, but no unique constraint or index is declared on it,
     * so nothing in this layout stops two rows from sharing an accId.
     */
    val table : TableInfo = TableInfo(
            "user_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            columnName = "id",
                            columnType = String::class.java,
                            canBeNull = false ),
                    ColumnInfo(columnName = "accId",
                            columnType = String::class.java,
                            canBeNull = false ),
                    ColumnInfo(
                            columnName = "uid",
                            columnType = String::class.java ),
                    ColumnInfo(
                            columnName = "nickName",
                            columnType = String::class.java  ),
                    ColumnInfo(
                            columnName = "remarkName",
                            columnType = String::class.java  ),
                    ColumnInfo(
                            columnName = "groupRemarkName",
                            columnType = String::class.java  ),
                    ColumnInfo( columnName = "avatar",
                            columnType = String::class.java  ),
                    ColumnInfo( columnName = "userVersion",
                            defaultValue = 0  ),
                    ColumnInfo( columnName = "groupMemberVersion",
                            defaultValue = 0  ),
                    ColumnInfo( columnName = "groupId",
                            columnType = String::class.java  ),
                    ColumnInfo( columnName = "groupMemberRole",
                            defaultValue = 0  ),
                    ColumnInfo( columnName = "isFriend",
                            defaultValue = 0  ),
                    ColumnInfo( columnName = "isNoDisturb",
                            defaultValue = 0  ),
                    ColumnInfo( columnName = "gender",
                            defaultValue = 0  ),
                    ColumnInfo( columnName = "age",
                            defaultValue = 0  ),
                    ColumnInfo( columnName = "ext",
                            columnType = String::class.java  ),
                    ColumnInfo( columnName = "isDelete",
                            defaultValue = 0,
                            canBeNull = true  )
            ),
            indexInfoList = arrayOf(
                    TableIndexInfo(
                            columnName = "isFriend"
                    ),
                    TableIndexInfo(
                            columnName = "groupId"
                    )
            )

    )
}

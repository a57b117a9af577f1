package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableIndexInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * Schema for user_info, expressed as a TableInfo for the db.update helpers.
 */
class UserInfoTable : TableSchema() {
    /**
     * Only id and accId are declared non-null. Columns given only a defaultValue carry no
     * fieldClass. Among those, isDelete is the one explicitly marked nullable. The indexes on
     * isFriend and groupId serve lookups by those columns.
     */
    val table : TableInfo = TableInfo(
            "user_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            fieldName = "id",
                            fieldClass = String::class.java,
                            nullable = false ),
                    ColumnInfo(fieldName = "accId",
                            fieldClass = String::class.java,
                            nullable = false ),
                    ColumnInfo(
                            fieldName = "uid",
                            fieldClass = String::class.java ),
                    ColumnInfo(
                            fieldName = "nickName",
                            fieldClass = String::class.java  ),
                    ColumnInfo(
                            fieldName = "remarkName",
                            fieldClass = String::class.java  ),
                    ColumnInfo(
                            fieldName = "groupRemarkName",
                            fieldClass = String::class.java  ),
                    ColumnInfo( fieldName = "avatar",
                            fieldClass = String::class.java  ),
                    ColumnInfo( fieldName = "userVersion",
                            defaultValue = 0  ),
                    ColumnInfo( fieldName = "groupMemberVersion",
                            defaultValue = 0  ),
                    ColumnInfo( fieldName = "groupId",
                            fieldClass = String::class.java  ),
                    ColumnInfo( fieldName = "groupMemberRole",
                            defaultValue = 0  ),
                    ColumnInfo( fieldName = "isFriend",
                            defaultValue = 0  ),
                    ColumnInfo( fieldName = "isNoDisturb",
                            defaultValue = 0  ),
                    ColumnInfo( fieldName = "gender",
                            defaultValue = 0  ),
                    ColumnInfo( fieldName = "age",
                            defaultValue = 0  ),
                    ColumnInfo( fieldName = "ext",
                            fieldClass = String::class.java  ),
                    ColumnInfo( fieldName = "isDelete",
                            defaultValue = 0,
                            nullable = true  )
            ),
            indexes = arrayOf(
                    TableIndexInfo(
                            name = "isFriend"
                    ),
                    TableIndexInfo(
                            name = "groupId"
                    )
            )

    )
}

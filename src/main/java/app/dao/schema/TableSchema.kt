/*
 * Empty open base class that every schema holder here extends; it holds no state or behavior.
 */
package app.dao.schema

open class TableSchema {
    companion object {
    }
}

/*
 * Holds a process-wide string and flag in memory only; nothing is persisted.
 */
package config

object ConfigStore {

    private var value = "";
    private var flag = false;

    fun getValue() = value;

    fun setValue(value: String) {
        this.value = value;
    }

    fun setFlag(value: Boolean) {
        this.flag = value;
    }

}

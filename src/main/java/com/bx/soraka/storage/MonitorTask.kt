package com.bx.soraka.storage

import com.bx.soraka.LocalMonitorEvent

/**
 * One event for the data center (none when only a flush is asked for). isUpwards asks for the
 * pending events to be uploaded now; isFilter marks an event that is kept only once.
 */
class MonitorTask(val event: LocalMonitorEvent?, val isUpwards: Boolean, val isFilter: Boolean)

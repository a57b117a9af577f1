/*
 * Start and end time of one timed event in milliseconds, with end 0 until ended, plus optional
 * extra data.
 */
package com.velvatra.hermes.common.utils.report

import java.io.Serializable

data class Result(
    var startTime: Long,
    var endTime: Long,
    var ext: Any?
) : Serializable

package com.bx.basetimeline.repository.model

/**
 * State of a [Resource]: loaded, failed, or still loading.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}

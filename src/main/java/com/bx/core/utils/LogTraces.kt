/*
 * Declares LogTraces, an empty class with no members or behaviour of its own.
 */
package com.bx.core.utils

class LogTraces

/*
 * EventBus message carrying riskTraceId when a CONTINUE button is pressed.
 */
package com.ixrovio.network

class TraceIdEvent(private val traceId: String?)

/*
 * Adds nothing to UserListener, so implementers receive only onLogin.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface LoginListener : UserListener {
}

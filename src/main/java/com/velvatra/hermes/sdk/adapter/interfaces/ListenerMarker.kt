/*
 * An empty interface with no members, usable only as a type tag.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface ListenerMarker

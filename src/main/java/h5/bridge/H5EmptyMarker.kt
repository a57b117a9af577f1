/*
 * Declares an empty interface with no members to implement.
 */
package h5.bridge

interface H5EmptyMarker {
}

/*
 * Declares an interface without members, so implementing types need nothing extra.
 */
package h5.bridge

interface H5StateMarker {
}

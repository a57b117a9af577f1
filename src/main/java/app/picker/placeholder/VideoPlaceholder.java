/*
 * Empty marker type that makes the grid show the video recording tile.
 */
package app.picker.placeholder;

public class VideoPlaceholder {
}

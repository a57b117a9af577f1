/*
 * Empty marker type that makes the grid show the image action tile.
 */
package app.picker.placeholder;

public class ImagePlaceholder {
}

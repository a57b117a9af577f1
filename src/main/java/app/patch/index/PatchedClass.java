package app.patch.index;

/**
 * A class of a patch jar that stands in for a class of the app; PatchedClassIndex keeps them by
 * the index the patch gives each one.
 */
public interface PatchedClass {
}

// Stands in for the native request-signing library (body encryption). It is not on this
// machine, so each call fails the way a device without the native library would.
package android.yupaopao.mapisign;

public class MapiSign {
    public static byte[] encrypt(String json) {
        throw new UnsatisfiedLinkError("native mapisign library not present");
    }

    public static String decrypt(byte[] data) {
        throw new UnsatisfiedLinkError("native mapisign library not present");
    }
}

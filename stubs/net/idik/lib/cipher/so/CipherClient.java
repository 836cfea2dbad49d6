/*
 * Stand-in for the class that a Gradle plugin generates at build time to hold the key of the
 * encrypted question pictures. By this project's rule it holds no key, so no picture is decoded:
 * BitmapUntil returns null and the screens hide the picture.
 */
package net.idik.lib.cipher.so;

public class CipherClient {
    public static String mykey() {
        return "";
    }

    public static String iv() {
        return "";
    }
}

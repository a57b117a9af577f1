// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud, not served by any registry).
// It answers as a phone where the SDK was never set up: no device fingerprint.
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static String getDeviceId() {
        return "";
    }
}

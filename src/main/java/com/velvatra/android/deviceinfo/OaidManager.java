package com.velvatra.android.deviceinfo;

/**
 * The device's OAID (the advertising id of the phone makers' id service). No such id service is
 * reachable here, so there is none: "", as on a phone without it.
 */
public class OaidManager {
    public static final OaidManager instance = new OaidManager();

    private String oaid = "";

    public String getOaid() {
        return oaid;
    }
}

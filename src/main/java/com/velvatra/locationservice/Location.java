package com.velvatra.locationservice;

/**
 * A position fix with the address the server resolved for it (country to district) and the
 * location SDK's error code.
 */
public class Location extends android.location.Location {

    private String country;
    private String province;
    private String city;
    private String district;
    private int erroCode;

    public Location() {
        super("");
    }

    public Location(android.location.Location location) {
        super(location);
    }

    /** True while no fix has been taken (both coordinates are 0). */
    public boolean isEmpty() {
        return getLatitude() == 0 && getLongitude() == 0;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getErrorCode() {
        return erroCode;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }
}

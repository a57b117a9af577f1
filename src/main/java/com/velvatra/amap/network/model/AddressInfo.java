/*
 * Serializable holder of the address parts given for a coordinate, country down to district. It
 * has only getters, and nothing in it assigns the fields, so a field not filled when the object is
 * built or read back is null.
 */
package com.velvatra.amap.network.model;

import java.io.Serializable;

/**
 * The address the server gives for a coordinate.
 */
public class AddressInfo implements Serializable {
    private String country;
    private String province;
    private String city;
    private String simpleCity;
    private String district;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getSimpleCity() {
        return simpleCity;
    }

    public String getDistrict() {
        return district;
    }
}

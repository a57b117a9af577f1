/*
 * A bag of strings filled field by field before it is serialized; every device value, including
 * numbers such as coordinates and timestamps, is kept as a String, and any field left unset stays
 * null.
 */
package com.velvatra.yppanalytic.sdk.bean;

import java.util.Map;

/**
 * One stored event: the device and app fields of AnalyticBeanBuilder plus the event's parameters.
 * Stored and uploaded as JSON under these field names.
 */
public class AnalyticBean {
    private String app_id;
    private String app_name;
    private String app_version;
    private String imei;
    private String brand;
    private String device_model;
    private String resolution;
    private String os;
    private String os_version;
    private String carrier;
    private String session_id;
    private String local_time;
    private String utdid;
    private String user_id;
    private String uid;
    private String channel;
    private String local_timestamp;
    /**
     * Longitude and latitude are strings as well, so a missing location stays null rather than
     * becoming 0.
     */
    private String longitude;
    private String latitude;
    private String network_type;
    /**
     * Parameter keys and values are both strings, so a caller has to turn numbers into text before
     * putting them in.
     */
    private Map<String, String> params;

    public void setApp_id(String app_id) { this.app_id = app_id; }
    public void setApp_name(String app_name) { this.app_name = app_name; }
    public void setApp_version(String app_version) { this.app_version = app_version; }
    public void setImei(String imei) { this.imei = imei; }
    public void setBrand(String brand) { this.brand = brand; }
    public void setDevice_model(String device_model) { this.device_model = device_model; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public void setOs(String os) { this.os = os; }
    public void setOs_version(String os_version) { this.os_version = os_version; }
    public void setCarrier(String carrier) { this.carrier = carrier; }
    public void setSession_id(String session_id) { this.session_id = session_id; }
    public void setLocal_time(String local_time) { this.local_time = local_time; }
    public void setUtdid(String utdid) { this.utdid = utdid; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public void setUid(String uid) { this.uid = uid; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setLocal_timestamp(String local_timestamp) { this.local_timestamp = local_timestamp; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setNetwork_type(String network_type) { this.network_type = network_type; }
    /**
     * Keeps the map reference it is given without copying it, so changes the caller makes to that
     * map later also appear in this bean.
     */
    public void setParams(Map<String, String> params) { this.params = params; }
}

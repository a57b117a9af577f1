/*
 * Serializable report payload: one common section with a tunneltype string, plus an array of
 * entries, each holding a time, a key, and free-form details.
 */
package com.velbevio.crush.init;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Report implements Serializable {

	private static final long serialVersionUID = 1L;
	public Common common;
	public Data[] data;





	public static class Common implements Serializable {
		public String tunneltype;

	}

	public static class Data implements Serializable{

    	public long time;
    	public String key;
		/**
		 * The details field uses the fastjson JSONObject, not org.json, unlike CrashReportInit.
		 */
		public JSONObject details;
	}
}

/*
 * Holds the actionType string of a recording command sent by an H5 page, read from the
 * "actionType" JSON key. The five constants "1" to "5" are the values AudioRecordHandler switches
 * on.
 */
package com.velvatra.android.h5container.plugin.audio;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GetYppRecordDataModel implements Serializable {

    /**
     * Source-retention marker on the field only; it performs no check at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {
    }

    public static final String TYPE_RECORD_START = "1";

    public static final String TYPE_RECORD_FINISH = "2";

    public static final String TYPE_RECORD_RESTART = "3";

    public static final String TYPE_RECORD_TOGGLE_PAUSE = "4";

    public static final String TYPE_RECORD_UPLOAD = "5";


    /**
     * 1、开始录音；
     * 2、停止录音；
     * 3、停止并导出音频；
     * 4、切换状态：暂停/继续；
     * 5、上传音频
     */
    @ActionType
    @SerializedName("actionType")
    public String actionType;


    /**
     * Builds a new Gson on each call. Gson's fromJson returns null for null input.
     */
    public static GetYppRecordDataModel objectFromData(String str) {
        return new Gson().fromJson(str,GetYppRecordDataModel.class);
    }

}

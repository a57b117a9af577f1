/*
 * Base for JSON attachments: subclasses parse and build their own payload, and this class wraps it
 * with a fixed int type.
 */
package com.velvatra.hermes.common.entity.attchment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    private static final String KEY_TYPE = "type";

    private static final String KEY_DATA = "data";

    private int type;


    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * A null object is skipped, so parseData never gets null; the type is not read back from data.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; type 5 with a null payload gives {"type":5}, with no data key.
        return packData(type, packData());
    }


    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    private static String packData(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, type);
        if (data != null) {
            json.put(KEY_DATA, data);
        }

        return json.toJSONString();
    }

}

/*
 * Models one bridge message: an action name, an optional callback id and a fastjson parameter
 * object, read from and written back to JSON with fastjson. Events reach plugins through
 * handleEvent. addParam and reset let one instance be filled or cleared in place.
 */
package com.velvatra.android.h5container.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class H5Event implements Serializable
{
    public String action;


    public String callbackId;

    public JSONObject params;


    public static H5Event toH5Event(String json){
        AppMethodBeat.i(73510);
        H5Event event=null;
        // Any Throwable from parsing is swallowed and null is returned, so callers must check for
        // null.
        try {
            event= JSON.parseObject(json,H5Event.class);
        } catch (Throwable e) {
        }
        AppMethodBeat.o(73510);
        return event;
    }

    public H5Event()
    {
    }

    public H5Event(String action)
    {
        this.action = action;
    }

    public H5Event(String action, JSONObject params)
    {
        this.action = action;
        this.params = params;
    }


    public void addParam(String key, Object value)
    {
        AppMethodBeat.i(73521);
        // Params is created lazily, so an event built without params gains an empty object on its
        // first addParam.
        if (this.params == null)
        {
            this.params = new JSONObject();
        }
        this.params.put(key, value);
        AppMethodBeat.o(73521);
    }


    public void reset()
    {
        AppMethodBeat.i(73528);
        this.action = null;
        this.callbackId = null;
        if (params != null)
        {
            // Clears the existing object in place instead of replacing it, so anyone still holding
            // this params reference sees it emptied.
            params.clear();
        }
        AppMethodBeat.o(73528);
    }


    public String getAction()
    {
        return action;
    }

    public JSONObject getParams()
    {
        return params;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(73534);
        String json= JSON.toJSONString(this);
        AppMethodBeat.o(73534);
        return json;
    }


    public static class H5EventBuilder
    {
        private String action;
        private JSONObject params;
        private String callbackId;

        public H5EventBuilder setAction(String action)
        {
            this.action = action;
            return this;
        }

        public H5EventBuilder setParams(JSONObject params)
        {
            this.params = params;
            return this;
        }

        public H5Event build()
        {
            AppMethodBeat.i(72127);
            H5Event event = new H5Event(action, params);
            event.callbackId =  callbackId;
            AppMethodBeat.o(72127);
            return event;
        }
    }
}

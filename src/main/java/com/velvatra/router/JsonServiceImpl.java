/*
 * Implements ARouter's SerializationService by delegating to fastjson, and init does no setup.
 * json2Object takes a concrete Class, while parseObject takes a reflect Type, which can also carry
 * generic arguments.
 */
package com.velvatra.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Type;

public class JsonServiceImpl implements SerializationService {
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        AppMethodBeat.i(105411);
        // The cast is unchecked, and the result type follows clazz.
        T parseT = (T) JSON.parseObject(input, clazz);
        AppMethodBeat.o(105411);
        return parseT;
    }

    @Override
    public String object2Json(Object instance) {
        AppMethodBeat.i(105414);
        String json = JSON.toJSONString(instance);
        AppMethodBeat.o(105414);
        return json;
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        AppMethodBeat.i(105418);
        T parseT = JSON.parseObject(input, clazz);
        AppMethodBeat.o(105418);
        return parseT;
    }
}

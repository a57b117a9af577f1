package com.elralix.net.response;

import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * Unwraps the payload of a successful answer. Any other code, and a success without payload
 * (which a stream cannot carry), goes on as an ApiException with the server's code and message.
 */
public class ResponseFunc<T> implements Function<ResponseResult<T>, T> {
    @Override
    public T apply(ResponseResult<T> result) {
        if (result.isSuccess() && result.getData() != null) {
            return result.getData();
        }
        throw new ApiException(result.getCode(), result.getMsg(), result.getData(), result.getExt());
    }
}

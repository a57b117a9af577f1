package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 请求Activity Result
 */
public abstract class ActivityResultContract<I, O> {

    /**
     * 创建调用目标Activity的Intent
     *
     * @param context 上下文
     * @param input   输入
     * @return 需要调用的Intent
     */
    public abstract Intent createIntent(Context context, I input);

    /**
     * 解析返回值
     *
     * @param resultCode resultCode 值
     * @param intent     返回的Intent
     * @return 返回结果
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * 同步结果, 不用每次都打开一个页面请求Result
     *
     * @param context 上下文
     * @param input   请求参数
     * @return 同步结果, 如果为null 返回结果, 则需要打开Activity 请求结果
     */
    @Nullable
    public SynchronousResult<O> getSynchronousResult(@NonNull Context context, @SuppressWarnings("unused") I input) {
        return null;
    }

    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}

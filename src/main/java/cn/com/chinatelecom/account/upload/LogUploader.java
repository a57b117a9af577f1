/*
 * Uploads JSON log messages through a Runnable passed to the inherited execute, keeping messages
 * that fail to send in the LogFile cache for the next attempt. A stored level written by setLevel
 * decides whether uploads run at all and which new messages are kept: -2 for "OFF", -1 for
 * "ERROR", 0 otherwise. Each run merges cached and new messages in loadQueue, then posts them as a
 * JSON array in buildPayload. A reply whose code is 0 empties the cache; any other outcome makes
 * persistQueue write the queue back.
 */
package cn.com.chinatelecom.account.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.codec.Codec;
import cn.com.chinatelecom.account.api.task.BaseLogTask;
import cn.com.chinatelecom.account.api.util.LogConfig;
import cn.com.chinatelecom.account.api.util.UrlProvider;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.net.URLEncoder;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader extends BaseLogTask {

    private static final String TAG;

    static {
        AppMethodBeat.i(731);
        TAG = LogUploader.class.getSimpleName();
        AppMethodBeat.o(731);
    }

    /**
     * The level is stored through LogConfig; a failure to store it is printed and otherwise
     * ignored.
     */
    private static void applyLevel(Context context, final int level) {
        AppMethodBeat.i(662);
        try {
            LogConfig.putInt(context, "", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(662);
    }

    public static void setLevel(Context context, String level) {
        AppMethodBeat.i(670);
        int logLevel;
        // Matching is exact and case-sensitive: "OFF" gives -2, "ERROR" gives -1, and anything
        // else, including "off", gives 0. A null level throws NullPointerException from the string
        // switch.
        switch (level) {
            case "OFF":
                logLevel = -2;
                break;
            case "ERROR":
                logLevel = -1;
                break;
            case "ALL":
            default:
                logLevel = 0;
                break;
        }
        applyLevel(context, logLevel);
        AppMethodBeat.o(670);
    }

    public static void upload(final Context context, final List<String> messages) {
        AppMethodBeat.i(658);
        int level = getLevel(context);
        // At level -2 nothing is scheduled, so messages passed while uploads are off are dropped,
        // not cached.
        if (level == -2) {
            AppMethodBeat.o(658);
            return;
        }
        uploadAsync(context, messages, level);
        AppMethodBeat.o(658);
    }

    private static int getLevel(Context context) {
        AppMethodBeat.i(675);
        // 0 is the fallback, so if reading throws, every message is uploaded.
        int level = 0;
        try {
            level = LogConfig.getInt(context, "", 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        AppMethodBeat.o(675);
        return level;
    }

    private static String post(Context context, String postBody) {
        AppMethodBeat.i(695);
        String result = HttpPoster.post(context, UrlProvider.getLogUploadUrl(), postBody);
        AppMethodBeat.o(695);
        return result;
    }

    private static String buildPayload(Context context, Queue<String> messages) {
        AppMethodBeat.i(702);
        JSONArray recordJsonArray = new JSONArray();
        // postBody starts as "[]". It is still "[]" only when the encoding step below throws, and
        // in that case the empty array is posted.
        String postBody = recordJsonArray.toString();
        if (!messages.isEmpty()) {
            for (String message : messages) {
                try {
                    // Each message must parse as a JSON object; those that don't are skipped. If
                    // none parse, the method returns "" without posting.
                    JSONObject jsonObject = new JSONObject(message);
                    recordJsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (recordJsonArray.length() <= 0) {
            AppMethodBeat.o(702);
            return "";
        }
        String recordJsonString = recordJsonArray.toString();
        if (!TextUtils.isEmpty(recordJsonString)) {
            try {
                // The array text goes through Helper.guulam and is then URL-encoded as UTF-8; that
                // encoded string becomes the request body.
                recordJsonString = Helper.guulam(context, recordJsonString);
                postBody = URLEncoder.encode(recordJsonString, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This returns the raw response, or the "" that HttpPoster gives on any failure or non-200
        // status.
        String result = post(context, postBody);
        AppMethodBeat.o(702);
        return result;
    }

    private static void uploadAsync(final Context context, final List<String> messages, final int level) {
        AppMethodBeat.i(660);
        // All the work runs inside this Runnable. The outer catch keeps any failure, including a
        // null message list, from escaping it.
        execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(8141);
                try {
                    Queue<String> messageQueue = loadQueue(context, messages, level);
                    boolean success = false;
                    // If there is nothing cached and no new message was kept, nothing is posted
                    // and the cache is left alone.
                    if (!messageQueue.isEmpty()) {
                        String result = buildPayload(context, messageQueue);
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject responseJson = new JSONObject(result);
                                // Success needs a JSON reply whose integer field code is 0. An
                                // empty result, an unparseable body or a missing code all count as
                                // failure.
                                int code = responseJson.getInt("code");
                                if (code == 0) {
                                    success = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On failure the whole merged queue is written back, including the entries
                        // just loaded from the cache, so they are retried on the next upload.
                        if (success) {
                            clearFile(context);
                            messageQueue.clear();
                        } else {
                            persistQueue(context, messageQueue, level);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                AppMethodBeat.o(8141);
            }
        });
        AppMethodBeat.o(660);
    }

    private static void persistQueue(Context context, Queue<String> messages, int level) {
        AppMethodBeat.i(717);
        JSONArray messageJsonArray = new JSONArray();
        if (messages != null && !messages.isEmpty()) {
            // The counter rises only for kept or unparseable messages, and the loop breaks once it
            // passes 10. So at most 11 entries are written, and an unparseable message uses up a
            // slot without adding anything.
            int i = 0;
            for (String message : messages) {
                try {
                    JSONObject messageJsonObject = new JSONObject(message);
                    // 被过滤的日志不计入条数
                    if (level == -1 && messageJsonObject.getInt("") == 0) {
                        continue;
                    }
                    messageJsonArray.put(messageJsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
                if (i > 10) {
                    break;
                }
            }
        }
        String content = "";
        if (messageJsonArray.length() > 0) {
            try {
                // If Helper.eneulret throws, content becomes null and nothing is written, leaving
                // the cache file as it was.
                content = Helper.eneulret(messageJsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
                content = null;
            }
        }
        if (!TextUtils.isEmpty(content)) {
            LogFile.write(context, content);
        }
        AppMethodBeat.o(717); 
    }

    /**
     * Synchronized on the class, so two runs cannot both load the same cache before either clears
     * it. The later persist and clear steps run outside this lock.
     */
    private static synchronized Queue<String> loadQueue(Context context, List<String> messages, int level) {
        AppMethodBeat.i(692);
        Queue<String> messageQueue = new ConcurrentLinkedQueue<String>();
        // 将缓存的文件数据加载进去
        String fileContentBase64 = LogFile.read(context);
        if (!TextUtils.isEmpty(fileContentBase64)) {
            String fileContent;
            // The cached text goes through Codec.decode and Helper.dneulret and becomes a String
            // in the platform default charset. These calls sit outside the try, so if they throw,
            // the whole run ends in uploadAsync's catch.
            byte[] contentBytes = Helper.dneulret(Codec.decode(fileContentBase64));
            fileContent = new String(contentBytes);
            try {
                JSONArray messageJsonArray = new JSONArray(fileContent);
                int len = messageJsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Only indices 0 to 10 are read, so at most 11 cached entries enter the queue
                    // before the trim below.
                    if (i > 10) {
                        break;
                    }
                    JSONObject messageJsonObject = messageJsonArray.getJSONObject(i);
                    if (messageJsonObject != null) {
                        messageQueue.add(messageJsonObject.toString());
                    }
                }
                // 清空原来的缓存文件
                LogFile.write(context, "");
            } catch (Exception e) {
                // If parsing fails, the cache is not cleared and the same content is tried again
                // on the next run.
                e.printStackTrace();
            }
        }
        // 这里将本次传过来的日志内容也放进去
        if (level == -1) {
            // 过滤掉该字段为 0 的日志
            for (String message : messages) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // getInt throws when the field is missing or not numeric, so at level -1 such
                    // messages are dropped.
                    if (jsonObject.getInt("") != 0) {
                        messageQueue.add(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (level == 0) {
            // Level 0 adds every message without parsing it. Any other stored level adds none of
            // the new messages, so only cached entries are sent.
            messageQueue.addAll(messages);
        }
        // 整个队列只保存10条数据
        while (messageQueue.size() > 10) {
            // poll removes from the head, where cached entries were added first, so the oldest go.
            // For example, 6 cached plus 7 new leaves the last 3 cached and all 7 new.
            messageQueue.poll();
        }
        AppMethodBeat.o(692);
        return messageQueue;
    }

    private static void clearFile(Context context) {
        AppMethodBeat.i(705);
        // LogFile.write creates the file if needed, so afterwards the cache exists and reads as
        // empty.
        LogFile.write(context, "");
        AppMethodBeat.o(705);
    }

}

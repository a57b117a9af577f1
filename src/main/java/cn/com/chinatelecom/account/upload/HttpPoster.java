/*
 * Sends one HTTP POST with an optional UTF-8 body and returns the response text. Any failure, and
 * any status other than 200, comes back as an empty string, so callers only need an emptiness
 * check.
 */
package cn.com.chinatelecom.account.upload;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通用 HTTP POST 工具类。
 */
public class HttpPoster {

    private static final String TAG;

    static {
        // The static initializer uses the same paired enter/exit trace markers as the methods,
        // with its own id.
        AppMethodBeat.i(3039);
        TAG = HttpPoster.class.getSimpleName();
        AppMethodBeat.o(3039);
    }

    public static String post(Context context, String urlPath, String postBody) {
        AppMethodBeat.i(3037);
        InputStream inputStream = null;
        BufferedReader buffReader = null;
        HttpURLConnection http;
        // This stays empty unless a 200 response is read, so a bad URL, a timeout, an I/O error or
        // another status all return "".
        String result = "";
        try {
            URL url = new URL(urlPath);
            http = (HttpURLConnection) url.openConnection();
            http.setRequestProperty("accept", "*/*");
            http.setRequestMethod("POST");
            // 设置是否向HttpPostRequest输出数据，Post请求参数在requet体中
            http.setDoOutput(true);
            //设置是否从httpUrlConnection读入，默认情况下是true
            http.setDoInput(true);
            // A connect or read that stalls fails after 5000 ms, and the catch below leaves the
            // result empty.
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            http.setUseCaches(false);
            http.addRequestProperty("Accept-Charset", "UTF-8");// 设置编码
            //设置Post参数
            if (!TextUtils.isEmpty(postBody)) {
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(http.getOutputStream()));
                byte[] postBytes = postBody.getBytes("UTF-8");
                dos.write(postBytes);
                dos.flush();
                dos.close();
            } else {
                http.connect();
            }
            if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = http.getInputStream();
                StringBuilder sb = new StringBuilder();
                buffReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = buffReader.readLine()) != null) {
                    // readLine strips line terminators, so each line gets "\n" added back. For
                    // example, a body of "a\r\nb" returns "a\nb\n", ending in a newline.
                    sb.append(line).append("\n");
                }
                result = sb.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffReader != null) buffReader.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The exit marker sits on the single return path, so it pairs with the entry marker above.
        AppMethodBeat.o(3037);
        return result;
    }

}

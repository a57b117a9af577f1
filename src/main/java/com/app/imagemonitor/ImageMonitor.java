/*
 * Receives each image download result, logs failures, and feeds sampled timing reports and
 * rule-based quality reports to MonitorReporter. Both rules live in static fields that
 * isMonitorEnabled creates lazily from ConfigService and then reuses. For quality checks,
 * reportImageLoad decodes only the image bounds and tests for animated formats. It reports any
 * matching reasons and, for a registered test session, caches an ImageInfo that ImageLoadListener
 * reads later. The max-count getters tell MonitorReporter how many reports to collect before each
 * upload.
 */
package com.app.imagemonitor;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.gif.decode.GifParser;
import com.github.penfeizhou.animation.io.ByteBufferReader;
import com.velvatra.configservice.ConfigService;
import com.velvatra.environment.EnvironmentService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import app.webp.container.WebpParser;

public class ImageMonitor {

    /**
     * Also used as the log tag by ImageQualityRule and ImageSampleRule.
     */
    static final String TAG;


    private static ImageQualityRule qualityRule;
    private static ImageSampleRule sampleRule;

    /**
     * 该字段仅用于测试
     */
    private static boolean registered;

    static {
        AppMethodBeat.i(48706);
        TAG = ImageMonitor.class.getSimpleName();
        registered = false;
        AppMethodBeat.o(48706);
    }

    @Deprecated
    public static void parseQualityRule(String config){
        AppMethodBeat.i(48549);
        if (qualityRule == null) {
            qualityRule = new ImageQualityRule();
        }
        qualityRule.parseRule(config);
        AppMethodBeat.o(48549);
    }

    public static boolean isMonitorEnabled() {
        AppMethodBeat.i(48564);

        // Each rule is built and parsed once; later calls reuse it, so config changes after the
        // first call are not picked up.
        if (qualityRule == null) {
            qualityRule = new ImageQualityRule();
            String config = ConfigService.getInstance().getString("imageQualityReportRule", "");
            qualityRule.parseRule(config);
        }

        if (sampleRule == null) {
            sampleRule = new ImageSampleRule();

            String config = ConfigService.getInstance().getString("ImageSampleRule", "");

            sampleRule.parseRule(config);
        }

        // Monitoring is on if any of the three holds, so the sample and registration checks do not
        // depend on the quality switch.
        boolean flag = qualityRule.isEnabled() || sampleRule.isEmpty() || isRegisteredAndAllowed();
        AppMethodBeat.o(48564);
        return flag;
    }

    /**
     * Called by RegisterActivity with its intent extra.
     */
    public static void setRegistered(boolean registered) {
        ImageMonitor.registered = registered;
    }

    public static boolean isRegisteredAndAllowed() {
        AppMethodBeat.i(48569);
        boolean flag = registered && EnvironmentService.getInstance().isTestEnvironment();
        AppMethodBeat.o(48569);
        return flag;
    }


    /**
     * 上报 img 下载、解码情况
     *
     * @param data:         img 的数据
     * @param startTime:    img 下载开始时间
     * @param endTime:      img 下载结束时间
     * @param responseSize: img 的字节数
     * @param url:          img 下载的url地址
     * @param isSuccess:    img 下载是否成功
     * @param msg:          失败信息
     */
    public static void reportImageLoad(ByteBuffer data, long startTime, long endTime, int responseSize, String url, boolean isSuccess, String msg) {
        AppMethodBeat.i(48620);

        // A null or empty URL skips everything, including the failure log.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(48620);
            return;
        }

        // Failures are logged even when monitoring is off, because this runs before
        // isMonitorEnabled.
        if (!isSuccess) {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("errorMsg", msg);
            Soraka.INSTANCE.logError("YppWebImageDownLoad", "YppWebImageDownLoadFail", "图片下载失败", url, tags);
        }

        // Besides deciding, this call builds both rules on first use, so the report methods below
        // see non-null rules.
        if (!isMonitorEnabled()) {
            AppMethodBeat.o(48620);
            return;
        }

        long period = endTime - startTime;
        reportPeriod(period, responseSize, url, isSuccess, msg);
        // Decoding runs only for the quality switch or a registered test session; monitoring that
        // only samples timing skips it.
        if (qualityRule != null && qualityRule.isEnabled() || isRegisteredAndAllowed()) {
            InputStream inputStream = null;
            if (data != null) {
                // Reads only the first responseSize bytes of the backing array; data.array() needs
                // a heap buffer that is not read-only.
                inputStream = new ByteArrayInputStream(data.array(), 0, responseSize);
            }
            // Without data, the size is {0, 0} and isImageFormat returns false.
            int[] size = decodeImageSize(inputStream);
            boolean isImage = isImageFormat(data);

            reportQuality(size, isImage, period, responseSize, url, isSuccess, msg);
            cacheImageInfo(size, isImage, period, responseSize, url, isSuccess, msg);
        }

        AppMethodBeat.o(48620);
    }

    private static void reportPeriod(long period, long responseByte, String url, boolean isSuccess, String msg) {

        AppMethodBeat.i(48639);
        if (sampleRule == null) {
            AppMethodBeat.o(48639);
            return;
        }

        // Sampling is random on each call; success is sent as code 8000 and failure as -1, stamped
        // with the reporting time.
        if (sampleRule.isEmpty() && sampleRule.shouldSample(responseByte)) {
            MonitorReporter.getInstance()
                    .addPeriodReport(new MonitorPeriodReportModel(url, 1, period, getConnectionType(url), isSuccess ? 8000 : -1, System.currentTimeMillis(), responseByte));
        }

        AppMethodBeat.o(48639);
    }

    private static void reportQuality(int[] size, boolean isImage, long period, long responseByte, String url, boolean isSuccess, String msg) {

        AppMethodBeat.i(48651);
        if (qualityRule == null) {
            AppMethodBeat.o(48651);
            return;
        }

        if (qualityRule.isEnabled()) {
            ArrayList<Integer> rules = qualityRule.collectReasons(size, period, isImage, isSuccess);

            // A report is queued only when at least one reason matched.
            if(rules != null && rules.size()>0)
                MonitorReporter.getInstance().addQualityReport(new MonitorReportModel(url,1, rules, period, msg));
        }
        AppMethodBeat.o(48651);
    }

    private static void cacheImageInfo(int[] size, boolean isImage, long period, long responseByte, String url, boolean isSuccess, String msg){

        AppMethodBeat.i(48667);
        // Only a registered test session caches info, so ImageLoadListener tints nothing
        // otherwise.
        if (isRegisteredAndAllowed()) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.url = url;
            imageInfo.connectionType = 1;
            imageInfo.period = period;
            // decodeImageSize always returns two elements, so both indexes are in range.
            imageInfo.width=size[0];
            imageInfo.height=size[1];
            imageInfo.downloadDuration = responseByte;
            imageInfo.decodable = isImage;

            // Keyed by the URL string; ImageLoadListener looks it up by the Glide model, so a
            // match requires that model to equal this URL.
            MonitorReporter.getInstance().putImageInfo(url, imageInfo);
        }
        AppMethodBeat.o(48667);

    }



    private static boolean isImageFormat(ByteBuffer data) {
        AppMethodBeat.i(48673);
        if (data == null) {
            AppMethodBeat.o(48673);
            return false;
        }
        // Each check gets its own ByteBufferReader over the same buffer; the result is true only
        // when the WebP, APNG or GIF check matches.
        boolean result = WebpParser.isWebpStream(new ByteBufferReader(data)) || APNGParser.isAPNG(new ByteBufferReader(data)) || GifParser.isGif(new ByteBufferReader(data));
        AppMethodBeat.o(48673);
        return result;

    }

    private static int[] decodeImageSize(InputStream inputStream) {
        AppMethodBeat.i(48689);
        if (inputStream == null) {
            int[] size = new int[2];
            AppMethodBeat.o(48689);
            return size;
        }
        int[] size;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, BitmapFactory reads only the header and fills outWidth and
        // outHeight without allocating pixels; if decoding fails, both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        size = new int[]{options.outWidth, options.outHeight};

        AppMethodBeat.o(48689);
        return size;
    }

    private static int getConnectionType(String url) {
        AppMethodBeat.i(48698);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            // Returns 8 for a scheme containing https and 0 otherwise; only period reports use
            // this value.
            if (scheme != null && scheme.contains("https")) {
                AppMethodBeat.o(48698);
                return 0x0008;
            }

        }
        AppMethodBeat.o(48698);
        return 0x0000;

    }

    //获取 质量信息上报 每次上报的个数
    static int getQualityMaxCount(){
        // Falls back to 10 before the rule exists. A maxCount of 0 or less makes MonitorReporter
        // upload on every add, since size >= maxCount always holds.
        return qualityRule != null ? qualityRule.maxCount : 10;
    }
    //获取 采集信息上报 每次上报的个数
    static int getPeriodMaxCount(){
        return sampleRule != null ? sampleRule.maxCount : 10;
    }

}

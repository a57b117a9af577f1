// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry).
// There is no COS here: an object goes to the storage named by the app's manifest meta-data
// LOCAL_COS_HOST (PUT <host>/<bucket>/<key>, the replacement server), or without it into
// files/cos/<bucket>/<key> of the app. Its ETag is the MD5 of the content, as COS gives it.
package com.tencent.cos.xml;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.cos.xml.utils.DigestUtils;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class CosXmlSimpleService {
    private final Context context;
    final CosXmlServiceConfig config;
    final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Stores one object and returns its ETag. */
    public String putObject(String bucket, String key, byte[] data) throws IOException {
        String host = localHost();
        if (host == null || host.isEmpty()) {
            File file = new File(context.getFilesDir(), "cos/" + bucket + "/" + key);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return DigestUtils.getMD5(data);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(host + "/" + bucket + "/" + key).openConnection(Proxy.NO_PROXY);
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new IOException("HTTP " + status);
            }
            String eTag = connection.getHeaderField("ETag");
            return eTag == null ? "" : eTag.replace("\"", "");
        } finally {
            connection.disconnect();
        }
    }

    /** Opens a content Uri of the app for reading. */
    public java.io.InputStream openUri(android.net.Uri uri) throws IOException {
        java.io.InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private String localHost() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("LOCAL_COS_HOST");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

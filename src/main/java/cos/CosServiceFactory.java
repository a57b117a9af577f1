/*
 * Builds a COS client for one upload token's region, over HTTPS or plain HTTP as the caller asks,
 * signed with that token's temporary keys.
 */
package cos;

import android.content.Context;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.StaticCredentialProvider;
import com.velvatra.fileupload.repository.model.UploadPreModel;

/**
 * A COS client for the region and temporary keys of one upload token.
 */
public class CosServiceFactory {

    public static CosXmlSimpleService create(Context context, UploadPreModel model, boolean https) {
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .setRegion(model.region)
                .isHttps(https)
                .builder();
        // The keys, the token and their begin and expiry times are fixed into a static provider,
        // so the client does not refresh them, and a later token needs a new call to create.
        SessionQCloudCredentials credentials = new SessionQCloudCredentials(model.tmpSecretId, model.tmpSecretKey,
                model.unifyToken, model.beginTime, model.expiredTime);
        return new CosXmlSimpleService(context, config, new StaticCredentialProvider(credentials));
    }
}

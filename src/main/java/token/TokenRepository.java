/*
 * Builds the upload-token request from an UploadRequestBean and a file type, and posts it. It
 * returns a Flowable that subscribes on the io scheduler. Most fields are copied straight from the
 * bean. The suffix list is rebuilt, with one entry per fileExtInfo element in the same order, so
 * its positions match the caller's entries.
 */
package token;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.request.UploadPreDataRequest;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Asks the app server for an upload token: supplier, bucket/region or Qiniu token, key prefix and
 * one FileInfo per suffix sent.
 */
public class TokenRepository {

    @Host("https://api.service.example")
    interface TokenApi {
        @POST("file/v1/upload/token")
        Flowable<ResponseResult<UploadPreModel>> requestPreModel(@Body UploadPreDataRequest request);
    }

    public static Flowable<ResponseResult<UploadPreModel>> requestPreModel(UploadRequestBean requestBean, int fileType) {
        UploadPreDataRequest request = new UploadPreDataRequest(requestBean.businessType, fileType);
        List<String> suffixList = new ArrayList<>();
        if (requestBean.fileExtInfo != null) {
            for (UploadRequestBean.UploadRequestFileExtInfo info : requestBean.fileExtInfo) {
                // A null entry or a null suffix becomes "" instead of being dropped, which keeps
                // the positions. For example, [".jpg", null] is sent as [".jpg", ""].
                suffixList.add(info == null || info.suffix == null ? "" : info.suffix);
            }
        }
        request.suffixList = suffixList;
        request.seekStart = requestBean.seekStart;
        request.duration = requestBean.duration;
        request.pageId = requestBean.pageId;
        request.scene = requestBean.scene;
        // subscribeOn only moves the request onto io. The thread that observes the result is left
        // to the caller.
        return ApiServiceManager.getInstance().obtainService(TokenApi.class).requestPreModel(request)
                .subscribeOn(Schedulers.io());
    }
}

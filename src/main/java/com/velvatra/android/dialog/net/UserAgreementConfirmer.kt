/*
 * Confirms the user agreement by putting the given version into a ConfirmUserAgreementRequest and
 * posting it through AgreementService, with the reply composed with RxSchedulers.ioToMain().
 */
package com.velvatra.android.dialog.net

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable

class UserAgreementConfirmer {

    fun confirmAgreement(version: String?): Flowable<ResponseResult<Boolean>>? {
        AppMethodBeat.i(60541);
        val request = ConfirmUserAgreementRequest()
        request.version = version
        // The ?. turns a null from the service call into a null result, which is why the return
        // type is nullable.
        val confirmUserAgreement = ApiServiceManager.getInstance().obtainService(AgreementService::class.java).confirmUserAgreement(request)?.compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(60541);
        return confirmUserAgreement
    }

}

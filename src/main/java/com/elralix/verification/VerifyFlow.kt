package com.elralix.verification

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 创建一次验证结果流
 */
internal fun createVerifyResultFlow(
  errorCode: Int,
  remainCount: Int? = null
) = Flowable.just(VerifyResult(false, errorCode, remainCount))
  .observeOn(AndroidSchedulers.mainThread())

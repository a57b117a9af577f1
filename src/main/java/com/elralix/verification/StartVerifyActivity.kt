/*
 * Starts a verification from route extras and closes the page when it ends. onCreate injects the
 * extras, parses ext as JSON into VerifyExtra and subscribes to VerifyManager.verify. Either a
 * result or an error calls finish, and onDestroy disposes the subscription.
 */
package com.elralix.verification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.util.JsonUtil
import com.velvatra.lux.utils.StatusBarHelper
import io.reactivex.disposables.Disposable

/**
 * 根据路由参数发起验证，验证结束后关闭页面
 */
internal class StartVerifyActivity : androidx.appcompat.app.AppCompatActivity() {

  @JvmField
  var scene: String? = null

  @JvmField
  var verifyType: String? = null

  @JvmField
  var ext: String? = null

  private var disposable: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    StatusBarHelper.setup(this)
    // Must run before the fields are read, since they stay null until injection.
    ARouter.getInstance().inject(this)
    val verifyExtra: VerifyExtra? = if (ext.isNullOrBlank()) null else JsonUtil.fromJson(
            ext!!, VerifyExtra::class.java
    )
    // toIntOrNull turns a non-numeric value such as "abc" into null.
    disposable = VerifyManager.verify(
            this, scene?.toIntOrNull(), verifyType?.toIntOrNull(), verifyExtra?.traceId, verifyExtra
    )?.subscribe({
      finish()
    }, {
      finish()
    })
    // A null from verify means nothing else will finish the page, so it closes at once.
    if (disposable == null) finish()
  }

  override fun onDestroy() {
    super.onDestroy()
    disposable?.dispose()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    AppMethodBeat.at(this, hasFocus)
  }
}

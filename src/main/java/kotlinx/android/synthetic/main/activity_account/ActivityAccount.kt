package kotlinx.android.synthetic.main.activity_account

import android.app.Activity
import com.bx.core.base.SmartRecycleView
import com.mt.aboutme.setting.R

// The views of layout activity_account.xml that AccountActivity uses, as the Kotlin Android
// Extensions plugin generated them.
val Activity.rv_third_accounts: SmartRecycleView get() = findViewById(R.id.rv_third_accounts)

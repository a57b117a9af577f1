package kotlinx.android.synthetic.main.fragment_legacy_about_me

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mt.repository.widget.MTAvatarView
import res.R

// The views of layout fragment_legacy_about_me.xml that LegacyAboutMeFragment uses, as the Kotlin
// Android Extensions plugin generated them.
val Fragment.llUserInfo: View get() = requireView().findViewById(R.id.llUserInfo)
val Fragment.tvSetting: TextView get() = requireView().findViewById(R.id.tvSetting)
val Fragment.avatarView: MTAvatarView get() = requireView().findViewById(R.id.avatarView)
val Fragment.tvNickname: TextView get() = requireView().findViewById(R.id.tvNickname)
val Fragment.tvShowNumber: TextView get() = requireView().findViewById(R.id.tvShowNumber)

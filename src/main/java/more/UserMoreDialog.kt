package more

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.mt.aboutme.fragment.ProfileItem
import com.mt.aboutme.net.response.UserDetailInfo
import org.greenrobot.eventbus.EventBus

/**
 * The "more" menu of a user's profile: block the user (item sortOrder 2) or, when already blocked,
 * unblock (sortOrder 1). The chosen item is posted on the default EventBus for the profile screen.
 */
class UserMoreDialog private constructor(private val activity: Activity) {

    companion object {
        @JvmStatic
        fun with(activity: Activity): UserMoreDialog = UserMoreDialog(activity)
    }

    fun show(uid: String?, detail: UserDetailInfo?) {
        if (uid.isNullOrEmpty() || activity.isFinishing) {
            return
        }
        val item = ProfileItem()
        if (detail?.isBlack() == true) {
            item.sortOrder = 1
            item.label = "取消拉黑"
        } else {
            item.sortOrder = 2
            item.label = "拉黑"
        }
        AlertDialog.Builder(activity)
            .setItems(arrayOf(item.label)) { dialog, _ ->
                dialog.dismiss()
                EventBus.getDefault().post(item)
            }
            .setNegativeButton("取消", null)
            .show()
    }
}

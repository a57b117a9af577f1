package more

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.mt.aboutme.fragment.ProfileItem
import com.mt.aboutme.net.response.UserDetailInfo
import com.mt.aboutme.remark.RemarkActivity
import org.greenrobot.eventbus.EventBus

/**
 * The "more" menu of a user's profile: a remark (alias) for the user, opened for a result (request
 * code 1, on which the profile reloads), and block the user (item sortOrder 2) or, when already
 * blocked, unblock (sortOrder 1). A block item is posted on the default EventBus for the profile screen.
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
            .setItems(arrayOf("备注", item.label)) { dialog, which ->
                dialog.dismiss()
                if (which == 0) {
                    activity.startActivityForResult(Intent(activity, RemarkActivity::class.java)
                        .putExtra("title", "remark").putExtra("toUid", uid)
                        .putExtra("nickname", detail?.nickname).putExtra("alias", detail?.followRelationInfo?.alias), 1)
                } else {
                    EventBus.getDefault().post(item)
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
}

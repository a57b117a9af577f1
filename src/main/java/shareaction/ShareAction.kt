/*
 * Contract for a share handler that starts sharing a ShareModel from an activity and receives that
 * activity's result callback.
 */
package shareaction

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velvatra.share.share.model.ShareModel

interface ShareAction {
    fun share(activity: FragmentActivity, shareModel: ShareModel)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

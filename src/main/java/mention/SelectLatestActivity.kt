/*
 * Shows a paged list of users loaded by TimelineRepository.searchUsers with the search box text,
 * and reloads it whenever that text changes. Each row shows the avatar and a display name. Tapping
 * a row returns that user as the activity result under "mentionfrienddata" and finishes the
 * screen.
 */
package mention

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import adapter.multitype.ItemChildClickListener
import adapter.multitype.ItemViewHolder
import com.bx.basetimeline.repository.model.MentionFriendItemVO
import com.bx.basetimeline.repository.model.UserSearchBO
import com.bx.core.base.SmartRecycleView
import com.bx.timeline.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.mt.teenager.BXBaseActivity
import com.mt.teenager.enableLeftBack
import comment.TimelineRepository

/**
 * The friend picker of an @mention (route /message/selectlatest): the people one knows, narrowed by
 * what is typed in the search box; the one tapped goes back as "mentionfrienddata".
 */
class SelectLatestActivity : BXBaseActivity() {

    private val list by lazy { findViewById<SmartRecycleView>(R.id.latestList) }
    private val search by lazy { findViewById<EditText>(R.id.latestSearch) }

    override fun getLayoutId() = R.layout.activity_select_latest

    override fun needToolBar() = true

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.enableLeftBack(this)
        luxToolbar?.setTitle("选择好友")
    }

    override fun initView() {
        super.initView()
        list.register<UserSearchBO>(R.layout.item_select_latest) { item, _ ->
            findView<YppImageView>(R.id.latestAvatar)?.load(item.avatar)
            // An empty or null showName falls back to the nickname.
            findView<TextView>(R.id.latestName)?.text = if (item.showName.isNullOrEmpty()) item.nickname else item.showName
        }
            .setItemChildClickListener(object : ItemChildClickListener {
                override fun onItemChildClick(holder: ItemViewHolder, item: Any) {
                    // Only UserSearchBO rows can be picked; any other item is ignored.
                    if (item is UserSearchBO) pick(item)
                }
            })
            .bindRequest(this) { TimelineRepository.searchUsers(search.text.toString().trim(), list.anchor, 20) }
            .fetchData(true)
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit, down to a single keystroke, reloads the list.
                list.reload(false)
            }
        })
    }

    private fun pick(user: UserSearchBO) {
        val friend = MentionFriendItemVO(user.uid, 0, 0)
        // The name follows the same fallback as the row, and becomes an empty string when both
        // names are null.
        friend.nickName = (if (user.showName.isNullOrEmpty()) user.nickname else user.showName) ?: ""
        setResult(RESULT_OK, Intent().putExtra("mentionfrienddata", friend))
        finish()
    }
}

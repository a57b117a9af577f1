/*
 * Shows one first-level comment of a timeline with its sub-replies in a paged list, and lets the
 * user reply, like, delete or report entries. Pages load through the SmartRecycleView
 * request/onSuccess chain, where buildReplyList puts the top comment first on a refresh and keeps
 * replyList as a mirror of the rows after it. LiveData observers from CommentViewModel then apply
 * new replies, deletions and like reversals to both the adapter and that mirror. The change flags
 * set along the way, plus the first two replies, go back to the caller in onBackPressed. Every
 * AppMethodBeat.i call is matched by an o call on each exit path.
 */
package com.bx.timelinedetail.comment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.repository.model.CommentDetail
import com.bx.basetimeline.repository.model.SubReplies
import com.mt.teenager.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import cityselect.ToolbarHelper
import com.bx.core.base.onItemChildClick
import com.bx.core.base.onItemClick
import com.bx.core.base.onItemLongClick
import com.bx.core.utils.NumberFormatUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineResources
import com.bx.timeline.comment.ReplyCommentDialogFragment
import com.bx.timeline.utils.navigate
import com.bx.timeline.utils.setVisible
import com.bx.timelinedetail.CommentViewModel
import com.bx.timelinedetail.TimelineViewUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.StatusBarHelper
import com.velvatra.lux.widget.dialog.ActionSheetDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetCallback
import app.device.info.CollectionUtils
import user.UserManager
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import track.TrackHelper
import comment.TimelineRepository
import kotlin.math.max

class TimelineCommentListActivity : BXBaseActivity() {

    private val layoutId = TimelineResources.LayoutRes.activityTimelineCommentList

    /**
     * Filled by ARouter.inject in initView from the extra keyed "firstLvReplyId"; the reply with
     * this id is the top comment for row clicks and for praise reporting.
     */
    @Autowired(name = "firstLvReplyId")
    @JvmField
    var firstLevelReplyId: String = ""

    @Autowired
    @JvmField
    var timelineId: String = ""

    /**
     * Compared with the logged-in user in showActionSheet: when they match, that user may also
     * delete other people's replies.
     */
    @Autowired
    @JvmField
    var uid = ""

    /**
     * Passed unchanged to every fetchCommentDetail page request.
     */
    @Autowired
    @JvmField
    var stickyReplyId = ""

    /**
     * Adapter position of the reply being deleted, set just before deleteReply and read when the
     * delete result arrives; 0 means the top comment row.
     */
    private var anchorIndex = -1

    private val viewModelLazy = lazy {
        AppMethodBeat.i(37582)
        ViewModelProvider(this).get(CommentViewModel::class.java).also {
            AppMethodBeat.o(37582)
        }
    }

    private val recyclerLazy = lazy {
        AppMethodBeat.i(38006)
        findViewById<SmartRecycleView>(TimelineResources.Id.recyclerView).also {
            AppMethodBeat.o(38006)
        }
    }

    /**
     * Mirrors the adapter rows after the top comment, so adapter position p maps to replyList[p -
     * 1]; each insert, removal and replacement must keep this offset.
     */
    private val replyList = ArrayList<SubReplies>()
    /**
     * Reset on every refresh; while it is null, showActionSheet opens no sheet and the
     * cancel-praise observer leaves replyList unchanged.
     */
    private var topComment: SubReplies? = null
    /**
     * These flags and lastReplyId are only read in onBackPressed, where they become result extras.
     */
    private var praiseChanged = false
    private var replyChanged = false
    private var deleteChanged = false
    private var lastReplyId = ""

    override fun getLayoutId() = layoutId

    override fun initToolbar() {
        AppMethodBeat.i(38069)
        super.initToolbar()

        StatusBarHelper.translucentStatusBar(this)

        luxToolbar?.let {
            it.setImmersionType(0)
            ToolbarHelper.setup(it, this)

            updateToolbarTitle(0)
        }

        AppMethodBeat.o(38069)
    }

    /**
     * Title shows the count clamped at zero; callers pass the adapter size, which includes the top
     * comment row when one was loaded.
     */
    private fun updateToolbarTitle(total: Int) {

        AppMethodBeat.i(38084)
        luxToolbar?.setTitleText(getString(TimelineResources.StringIds.commentReplyTitle, max(total, 0)))

        AppMethodBeat.o(38084)

    }

    private fun showReplyDialog(replyUid: String? = "", replyId: String? = "") {
        AppMethodBeat.i(38104)

        // Null and empty ids both become "", so the dialog always gets non-null strings; the
        // no-argument call from llReply yields two empty ids.
        val _replyUid = if (replyUid.isNullOrEmpty()) ""
        else replyUid
        val _replyId = if (replyId.isNullOrEmpty()) ""
        else replyId

        ReplyCommentDialogFragment.newInstance(_replyUid, timelineId, firstLevelReplyId, _replyId).showDialog(supportFragmentManager)

        AppMethodBeat.o(38104)
    }

    private fun showActionSheet(reply: SubReplies?, position: Int) {
        AppMethodBeat.i(38155)

        // Leaves before building any sheet; the o call precedes return to keep the trace pair
        // closed.
        if (reply == null || topComment == null) {
            AppMethodBeat.o(38155)
            return
        }

        val userId = UserManager.getInstance().getUid()

        // Three cases, checked in order: the replier gets a delete-only sheet, a user who is
        // neither the page uid nor the replier gets a report-only sheet, and the page uid viewing
        // someone else's reply gets both, with index 0 deleting and index 1 reporting.
        if (TextUtils.equals(userId, reply.replierUid)) {
            val sheet = ActionSheetDialog.ActionSheetBuilder()
                .title("${reply.replierNickname}: ${reply.content}")
                .items(listOf("删除评论"))
                .show(supportFragmentManager)
            sheet.setItemClickListener(object : ActionSheetCallback {
                override fun onItemClick(index: Int) {
                    AppMethodBeat.i(37932)
                    try {
                        // Any exception thrown while dismissing is swallowed, so the delete still
                        // proceeds.
                        sheet.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                    }

                    // Stored before the request so the deleteResultData observer knows which row
                    // to remove.
                    anchorIndex = position

                    getViewModel().deleteReply(
                        this@TimelineCommentListActivity,
                        timelineId,
                        reply.replyId
                    )
                    AppMethodBeat.o(37932)
                }

                override fun onCancel() {}
            })
        } else if (!TextUtils.equals(userId, uid) && !TextUtils.equals(
                userId,
                reply.replierUid
            )
        ) {
            val sheet = ActionSheetDialog.ActionSheetBuilder()
                .title("${reply.replierNickname}: ${reply.content}")
                .items(listOf("举报"))
                .show(supportFragmentManager)
            sheet.setItemClickListener(object : ActionSheetCallback {
                override fun onItemClick(i: Int) {
                    AppMethodBeat.i(37960)
                    try {
                        sheet.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                    }

                    // Reports the reply under the "dongtaiComment" type with its id and replier
                    // uid.
                    TrackHelper.report(
                        "dongtaiComment",
                        reply.replyId, "", reply.replierUid
                    )
                    AppMethodBeat.o(37960)
                }

                override fun onCancel() {}
            })
        } else if (TextUtils.equals(userId, uid) && !TextUtils.equals(
                userId,
                reply.replierUid
            )
        ) {
            val sheet = ActionSheetDialog.ActionSheetBuilder()
                .title("${reply.replierNickname}: ${reply.content}")
                .items(listOf("删除评论", "举报"))
                .show(supportFragmentManager)
            sheet.setItemClickListener(object : ActionSheetCallback {
                override fun onItemClick(i: Int) {
                    AppMethodBeat.i(37997)
                    try {
                        sheet.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                    }

                    if (i == 0) {
                        anchorIndex = position

                        getViewModel().deleteReply(
                            this@TimelineCommentListActivity,
                            timelineId,
                            reply.replyId
                        )
                    } else if (i == 1) {
                        TrackHelper.report(
                            "dongtaiComment",
                            reply.replyId, "", reply.replierUid
                        )
                    }
                    AppMethodBeat.o(37997)
                }

                override fun onCancel() {}
            })
        }

        AppMethodBeat.o(38155)

    }

    override fun initView() {
        AppMethodBeat.i(38180)
        super.initView()

        // Must run before fetchData below, because the request lambda reads the injected
        // timelineId, firstLevelReplyId and stickyReplyId.
        ARouter.getInstance().inject(this)

        findViewById<LinearLayout>(TimelineResources.Id.llReply)?.setOnClickListener {
            AppMethodBeat.i(37600)
            showReplyDialog()
            AppMethodBeat.o(37600)
        }

        getRecyclerView().enableRefresh(true)
            .configRecyclerView {
                itemDecorationCount
            }
            .enableLoadMore(true)
            .register(
                SubReplies::class.java, SubReplyDelegate()
            )
            .request(this) {
                AppMethodBeat.i(37715)
                // The anchor is empty for the first page and holds the value from the previous
                // setData afterwards, which makes later calls fetch the next page.
                TimelineRepository.fetchCommentDetail(
                    firstLevelReplyId,
                    timelineId,
                    getRecyclerView().anchor,
                    stickyReplyId
                ).also {
                    AppMethodBeat.o(37715)
                }
            }
            .onSuccess {
                AppMethodBeat.i(37737)
                // The anchor is read before setData stores the new one, so an empty anchor marks a
                // refresh and the top comment is added only then.
                val list = buildReplyList(
                    it,
                    TextUtils.isEmpty(
                        getRecyclerView().anchor
                    )
                )

                getRecyclerView().setData(
                    list, it.end, it.anchor
                )

                // Counts all loaded rows, top comment included.
                updateToolbarTitle(getRecyclerView().adapter.getDataSize())
                AppMethodBeat.o(37737)
            }
            .onItemClick { viewHolder, item ->
                AppMethodBeat.i(37760)
                if (item is SubReplies) {
                    // Tapping the top comment opens the reply dialog without a reply id; any other
                    // row passes its own replyId as the target.
                    if (TextUtils.equals(item.replyId, firstLevelReplyId)) {
                        showReplyDialog(item.replierNickname)
                    } else {
                        showReplyDialog(item.replierNickname, item.replyId)
                    }

                }
                AppMethodBeat.o(37760)
            }
            .onItemChildClick { view, viewHolder, item ->
                AppMethodBeat.i(37774)
                if (item is SubReplies) {
                    handleItemClick(view, item)
                }
                AppMethodBeat.o(37774)
            }
            .onItemLongClick { viewHolder, item ->
                AppMethodBeat.i(37800)
                if (item is SubReplies) {
                    // Returning true consumes the long press.
                    showActionSheet(item, viewHolder.adapterPosition)
                }
                AppMethodBeat.o(37800)
                true
            }
            .fetchData(true)

        getViewModel().newReplyData().observe(this, Observer<SubReplies?> {
            AppMethodBeat.i(37863)
            if (it == null) {
                AppMethodBeat.o(37863)
                return@Observer
            }

            getRecyclerView()?.adapter?.also { adapter ->
                adapter.insertItem(1, it)
                replyList.add(0, it)
                val total = adapter.getDataSize()
                updateToolbarTitle(total)

                replyChanged = true
                AppMethodBeat.o(37863)
                return@Observer
            }

            AppMethodBeat.o(37863)

        })

        getViewModel().deleteResultData().observe(this, Observer<Boolean> {

            AppMethodBeat.i(37906)

            if (it != true) {
                AppMethodBeat.o(37906)
                return@Observer
            }

            // Deleting the top comment closes the page
            if (anchorIndex == 0) {
                deleteChanged = true
                onBackPressed()
                AppMethodBeat.o(37906)
                return@Observer
            }

            getRecyclerView()?.also { view ->
                val c = view.adapter.getItem(this.anchorIndex)

                c?.also {
                    replyList.remove(it)
                    view.adapter.removeItem(it)
                }

                replyChanged = true
                updateToolbarTitle(view.adapter.getDataSize())
            }

            AppMethodBeat.o(37906)
        })

        // Reverts the praise state of the reply with the emitted id
        getViewModel().cancelPraiseData().observe(this, Observer {

            AppMethodBeat.i(37681)
            if (!TextUtils.isEmpty(it)) {
                getRecyclerView()?.also { view ->
                    var pos = -1
                    var subReply: SubReplies? = null
                    // Works on a copy of the adapter items; only replaceItem below changes what
                    // the adapter shows.
                    val mutable =
                        (view.adapter.getItems() as? List<SubReplies>)?.toMutableList()
                    mutable?.forEachIndexed { index, c ->
                        if (TextUtils.equals(
                                it,
                                c.replyId
                            )
                        ) {
                            c.praise = false
                            // Clears the like and lowers the count without going below zero, e.g.
                            // 0 stays 0 and 3 becomes 2; with duplicate ids the last match wins
                            // pos.
                            c.praiseCount = max(c.praiseCount - 1, 0)
                            pos = index
                            subReply = c
                        }
                    }

                    if (pos >= 0 && subReply != null) {

                        // Row 0 is the top comment, so it replaces topComment and clears
                        // praiseChanged; any other row maps to replyList[pos - 1], e.g. pos 3
                        // updates replyList[2] when that index exists.
                        topComment?.also { _ ->
                            if (pos == 0) {
                                topComment = subReply
                                praiseChanged = false
                            } else {
                                val index = pos - 1
                                if (CollectionUtils.isValidIndex(replyList, index)) {
                                    replyList[index] = subReply!!
                                }
                            }
                        }
                        view.adapter.replaceItem(pos, subReply)
                    }
                }
            }
            AppMethodBeat.o(37681)
        })

        AppMethodBeat.o(38180)
    }

    /**
     * A null item leaves at once; a null view skips every branch.
     */
    private fun handleItemClick(view: View?, item: SubReplies?) {
        AppMethodBeat.i(38232)
        if (item == null) {
            AppMethodBeat.o(38232)
            return
        }
        view?.also {
            when (it.id) {
                TimelineResources.Id.ivAvatar,
                -> {
                    navigate(item.replierPersonalScheme)
                }

                TimelineResources.Id.layoutLike,
                -> {
                    // Toggles the like before the server call: praise false with count 4 becomes
                    // true with count 5, and the row's count text and icons update in place
                    // through the clicked view's parent.
                    val isPraise = item.praise
                    item.praise = !isPraise
                    if (isPraise) {
                        item.praiseCount -= 1
                    } else {
                        item.praiseCount += 1
                    }

                    it.parent?.let { parent ->
                        if (parent is ViewGroup) {
                            val tvCount = parent.findViewById<TextView>(TimelineResources.Id.tvLikeCount)
                            tvCount.text = NumberFormatUtils.formatCountOrDefault(item.praiseCount, "0")
                            updatePraiseIcons(parent.findViewById(TimelineResources.Id.ivLikeIcon), parent.findViewById(TimelineResources.Id.ivLikeApng), item.praise)

                            // Only a like on the top comment is recorded in praiseChanged and
                            // lastReplyId for the result intent.
                            if (TextUtils.equals(item.replyId, firstLevelReplyId)) {
                                praiseChanged = item.praise
                                lastReplyId = item.replyId
                            }

                            replyChanged = true

                            // Sends the new state to the server after the row is updated locally.
                            getViewModel().praiseReply(item.replyId, item.praise)
                        }

                    }

                }
                // Both text views open the reply's link.
                TimelineResources.Id.tvContent,
                TimelineResources.Id.tvLinkContent,
                -> {
                    navigate(item.link)
                }
            }
        }
        AppMethodBeat.o(38232)
    }

    /**
     * Returns only the rows to append for this page; a null detail gives an empty list and leaves
     * state untouched.
     */
    private fun buildReplyList(
        it: CommentDetail?,
        isRefresh: Boolean
    ): MutableList<SubReplies> {
        AppMethodBeat.i(38268)
        val list = mutableListOf<SubReplies>()

        it?.also { detail ->

            if (isRefresh) {
                // A refresh discards the old mirror and sets the top comment again, even when it
                // is null.
                replyList.clear()
                topComment = detail.commentInfo

                // The reply bar is shown only when the response has a top comment and hidden
                // otherwise.
                detail.commentInfo?.also {
                    list.add(it)
                    findViewById<LinearLayout>(TimelineResources.Id.llReply)?.also { layout ->
                        setVisible(layout, true)
                    }
                } ?: kotlin.run {
                    findViewById<LinearLayout>(TimelineResources.Id.llReply)?.also { layout ->
                        setVisible(layout, false)
                    }
                }
            }

            if (!CollectionUtils.isEmpty(
                    detail.replies
                )
            ) {
                // Replies go to both the mirror and the returned list, keeping their order the
                // same.
                replyList.addAll(detail.replies)
                list.addAll(detail.replies)
            }
        }

        AppMethodBeat.o(38268)
        return list
    }

    override fun onBackPressed() {
        AppMethodBeat.i(38290)
        // Copying into a new ArrayList means both branches give putExtra an ArrayList, holding at
        // most the first two replies.
        val list = if (replyList.size > 2) {
            ArrayList(replyList.subList(0, 2))
        } else {
            replyList
        }

        val intent = Intent()
        intent.putExtra("commentId", firstLevelReplyId)
        intent.putExtra("isReplyChangeData", replyChanged)
        intent.putExtra("replyData", list)
        // Reports the full mirror size, not the size of the trimmed list.
        intent.putExtra("replyCount", replyList.size)
        intent.putExtra("isPraise", praiseChanged)
        intent.putExtra("replyId", lastReplyId)
        intent.putExtra("deleteComment", deleteChanged)
        // Always returns RESULT_OK and finishes directly without calling the superclass back
        // handling.
        setResult(RESULT_OK, intent)
        finish()

        AppMethodBeat.o(38290)
    }

    private fun updatePraiseIcons(ivLikeIcon: YppImageView?, ivLikeApng: YppImageView?, isLiked: Boolean) {
        AppMethodBeat.i(38310)

        if (ivLikeIcon == null || ivLikeApng == null) {
            AppMethodBeat.o(38310)
            return
        }

        // The static icon switches to the final state while hidden; the animated image plays over
        // it and swaps back when the animation ends.
        ivLikeIcon.setVisibility(View.INVISIBLE)
        if (isLiked) {
            ivLikeIcon.load(TimelineResources.DrawableRes.icLiked)
        } else {
            ivLikeIcon.load(TimelineResources.DrawableRes.icUnliked)
        }

        try {
            ivLikeApng.setVisibility(View.VISIBLE)
            // Passed the opposite of the new state.
            var apngDrawable = TimelineViewUtils.createLikeApng(!isLiked)

            ivLikeApng.setImageDrawable(apngDrawable)
            apngDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    AppMethodBeat.i(38022)
                    super.onAnimationEnd(drawable)

                    ivLikeApng.setVisibility(View.INVISIBLE)
                    ivLikeIcon.setVisibility(View.VISIBLE)
                    AppMethodBeat.o(38022)
                }
            })
        } catch (e: Exception) {
            // Exceptions from building or showing the animation are printed, and the method still
            // returns normally.
            e.printStackTrace()
        }

        AppMethodBeat.o(38310)
    }

    /**
     * The ViewModel is fetched once, on first call, and reused after that.
     */
    private fun getViewModel(): CommentViewModel {
        AppMethodBeat.i(38054)
        return viewModelLazy.value
            .also { AppMethodBeat.o(38054) }
    }

    /**
     * The view lookup is deferred to the first call and cached, so it must happen after the layout
     * is set.
     */
    private fun getRecyclerView(): SmartRecycleView {
        AppMethodBeat.i(38057)
        return recyclerLazy.value
            .also { AppMethodBeat.o(38057) }
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Passes this activity and its focus state to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus)
    }
}

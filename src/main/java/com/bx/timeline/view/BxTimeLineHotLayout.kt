/*
 * Renders one reply in a timeline hot-comment block: an optional "回复 nickname: " prefix, the reply
 * text with tappable @mention spans, and an image view that is shown or hidden. setReplyContent
 * builds a SpannableStringBuilder step by step and passes mention styling to buildMentionText,
 * which wraps each mention range in a MentionSpan. Tapping a span reaches the listener created in
 * setReplyContent, which opens the user detail route and may report a comment_at_click event. All
 * three constructors run initView, which must bind the lateinit views before setReplyContent is
 * called.
 */
package com.bx.timeline.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.repository.model.DetailReplyList
import com.bx.basetimeline.repository.model.MentionFriendItemVO
import com.bx.basetimeline.repository.model.SubReplies
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.MentionFriendListener
import com.bx.timeline.TimelineResources
import com.bx.timeline.view.qmui.TimelineSpanTouchFixTextView
import com.bx.timeline.view.qmui.TouchableSpan
import com.velvatra.lux.utils.ColorUtils
import app.callback.EventCallback
import app.device.info.CollectionUtils
import kotlin.math.min

class BxTimeLineHotLayout : FrameLayout {
    private lateinit var imageView: ImageView;
    private lateinit var textView: TimelineSpanTouchFixTextView;

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(34838);
        initView()
        AppMethodBeat.o(34838);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(34841);
        initView()
        AppMethodBeat.o(34841);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppMethodBeat.i(34843);
        initView()
        AppMethodBeat.o(34843);
    }

    private fun initView() {
        AppMethodBeat.i(34781);
        var view = LayoutInflater.from(context).inflate(TimelineResources.LayoutRes.HOT_LAYOUT, this, true);
        imageView = view.findViewById(TimelineResources.Id.CONTENT_IV);
        textView = view.findViewById(TimelineResources.Id.CONTENT_TV);
        textView.setup();
        textView.setNeedForceEventToParent(true);
        AppMethodBeat.o(34781);
    }


    fun setReplyContent(
        subReplies: SubReplies?,
        hasImage: Boolean,
        content: String?,
        mentions: List<MentionFriendItemVO>?,
        eventCallback: EventCallback?,
        item: DetailReplyList.DetailReply?
    ) {
        AppMethodBeat.i(34818);
        val contentSB = SpannableStringBuilder()
        var prefixTxt: String = ""
        // The prefix is added only when supReplyInfo exists and its nickname is non-empty;
        // otherwise prefixTxt stays empty.
        if (subReplies?.supReplyInfo != null && !TextUtils.isEmpty(
                subReplies.supReplyInfo.supReplierNickname
            )
        ) {
            val color: Int = ColorUtils.getColor(TimelineResources.Color2.REPLY_LABEL_COLOR)
            val labelColorSpan = ForegroundColorSpan(color)
            prefixTxt = "回复 "
            contentSB.append(prefixTxt)
                .append(subReplies.supReplyInfo.supReplierNickname)
                .append(": ")

            // Indices 0 to 3 cover the three characters of "回复 ", so only the label takes the
            // label color.
            contentSB.setSpan(
                labelColorSpan,
                0,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        var nickNameSpan =
            ForegroundColorSpan(ColorUtils.getColor(TimelineResources.Color2.NICKNAME_COLOR))

        // The nickname color runs from the end of the prefix to the current end, covering the
        // nickname and ": ". Example: nickname "Ann" gives "回复 Ann: " with length 8, so the label
        // spans 0..3 and the nickname spans 3..8.
        contentSB.setSpan(
            nickNameSpan,
            prefixTxt.length,
            contentSB.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        var contentResult = content;
        if (hasImage) {
            // Null content becomes an empty string here, so the result is exactly eight spaces.
            // The eight-space count is matched by the +8 and -8 offsets in buildMentionText.
            contentResult = "        " + (contentResult ?: "");
        }

        // Only a non-empty mention list sends the padded content through buildMentionText;
        // otherwise it is appended as plain text.
        if (!CollectionUtils.isEmpty(mentions)) {
            var ssbComment = buildMentionText(hasImage, contentResult, mentions, object :
                MentionFriendListener {
                override fun onMentionFriend(vo: MentionFriendItemVO) {
                    AppMethodBeat.i(34756);
                    textView.setTag(true);
                    // Each tap opens the user detail route with the tapped mention's uid.
                    ARouter.getInstance().build("/user/detail").withString("uid", vo.uid).navigation();
                    // The event is reported only when both the reply item and the callback are
                    // present.
                    if (item != null && eventCallback != null) {
                        eventCallback.onEvent("comment_at_click", item, null);

                    }
                    AppMethodBeat.o(34756);
                }
            })

            contentSB.append(ssbComment);
        } else {
            contentSB.append(contentResult)
        }

        textView.text = contentSB
        if (hasImage) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }

        AppMethodBeat.o(34818);
    }

    /**
     * Returns an empty builder for null content, and the content unchanged when there are no
     * mentions. Otherwise it returns the content with a MentionSpan over each mention's range plus
     * one trailing space. Mention offsets refer to the unpadded text, so hasImage tells it to
     * shift them past the eight padding spaces.
     */
    private fun buildMentionText(
        hasImage: Boolean,
        content: String?,
        mentions: List<MentionFriendItemVO>?,
        listener: MentionFriendListener?
    ): SpannableStringBuilder {
        AppMethodBeat.i(34835);
        if (content == null) {
            var emptyBuilder = SpannableStringBuilder("");
            AppMethodBeat.o(34835);
            return emptyBuilder;
        } else {
            var ssbComment = SpannableStringBuilder(content);
            if (CollectionUtils.isEmpty(mentions)) {
                AppMethodBeat.o(34835);
                return ssbComment;
            }

            // Each mention gets its own MentionSpan with the same text and background colors. Each
            // span gets the shared builder and the same hasImage flag.
            mentions?.forEach {
                val mentionSpan = MentionSpan(
                    it,
                    ColorUtils.getColor(TimelineResources.Color2.MENTION_TEXT_COLOR),
                    ColorUtils.getColor(TimelineResources.Color2.MENTION_TEXT_COLOR),
                    ColorUtils.getColor(TimelineResources.Color2.MENTION_BG_COLOR),
                    ColorUtils.getColor(TimelineResources.Color2.MENTION_PRESSED_BG_COLOR),
                    listener, ssbComment, hasImage
                )
                // it.end is treated as inclusive. Adding 1 makes it exclusive, and the result is
                // clamped to the text length without the image padding. Example: start 2 and end 5
                // span 2..6, or 10..14 when hasImage.
                var end = min(it.end + 1, if (hasImage) ssbComment.length - 8 else ssbComment.length)
                // A mention whose clamped end is not past its start gets no span. Example: start
                // 10 in 8 characters of unpadded text clamps end to 8 and is skipped. When
                // hasImage is set, the clamp keeps end + 8 within the padded length.
                if (end > it.start) {
                    if (hasImage) {
                        // the content is prefixed with 8 spaces when an image is shown
                        ssbComment.setSpan(
                            mentionSpan,
                            it.start + 8,
                            end + 8,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        ssbComment.setSpan(
                            mentionSpan,
                            it.start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            // The space is appended after all spans are set, so it lies outside every exclusive
            // mention range.
            ssbComment.append(" ")
            AppMethodBeat.o(34835);
            return ssbComment
        }
    }


    /**
     * A TouchableSpan for one mention. The four colors go to the superclass as normal and pressed
     * text and background colors, and a click hands the stored vo to the listener.
     */
    class MentionSpan : TouchableSpan {
        private val vo: MentionFriendItemVO

        private val listener: MentionFriendListener?

        private val builder: SpannableStringBuilder?

        private val hasImage: Boolean

        constructor(
            vo: MentionFriendItemVO,
            normalTextColor: Int,
            pressedTextColor: Int,
            normalBackgroundColor: Int,
            pressedBackgroundColor: Int,
            listener: MentionFriendListener?,
            builder: SpannableStringBuilder?,
            hasImage: Boolean
        ) : super(
            normalTextColor,
            pressedTextColor,
            normalBackgroundColor,
            pressedBackgroundColor
        ) {
            this.vo = vo
            this.listener = listener
            this.builder = builder
            this.hasImage = hasImage
        }

        override fun onClick(widget: View?) {
            AppMethodBeat.i(34743);
            // With a null listener the click does nothing.
            listener?.onMentionFriend(this.vo)
            AppMethodBeat.o(34743);
        }
    }
}

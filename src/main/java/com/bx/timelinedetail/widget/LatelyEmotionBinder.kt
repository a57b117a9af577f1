/*
 * Binds an item that hosts a nested list of recent emotions. convert hands the EditText, the
 * bean's emotionList and the fixed emotion size to the nested BxTimeLineLatelyEmotionRecyclerView,
 * then attaches the stored listener.
 */
package com.bx.timelinedetail.widget

import android.widget.EditText
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineResources
import com.bx.timeline.repository.model.BxTimeLineEmotionBean
import com.velvatra.adapter.SectionViewHolder
import binder.EmotionItemBinder

class LatelyEmotionBinder(
    private val editText: EditText?,
    private val emotionWidth: Int,
    private val emotionHeight: Int
) : EmotionItemBinder<BxTimeLineEmotionBean> {
    /**
     * Null until setListener runs. convert reads it only at bind time, so items bound earlier keep
     * the old listener until they are bound again.
     */
    private var listener: BxTimeLineLatelyEmotionRecyclerView.LatelyEmotionClickListener? = null

    override fun getLayoutId() = TimelineResources.LayoutRes.latelyEmotionItem
    override fun convert(
        holder: SectionViewHolder,
        bean: BxTimeLineEmotionBean?,
        position: Int
    ) {
        AppMethodBeat.i(39068)
        val latelyRecyclerView =
            holder.getView<BxTimeLineLatelyEmotionRecyclerView>(TimelineResources.Id.latelyEmotionList)
        // A null bean passes a null list to setData.
        latelyRecyclerView.setData(editText, bean?.emotionList, emotionWidth, emotionHeight)
        latelyRecyclerView.setLatelyEmotionItemClickListener(listener)
        AppMethodBeat.o(39068)
    }

    fun setListener(listener: BxTimeLineLatelyEmotionRecyclerView.LatelyEmotionClickListener) {
        AppMethodBeat.i(39077)
        this.listener = listener
        AppMethodBeat.o(39077)
    }

}

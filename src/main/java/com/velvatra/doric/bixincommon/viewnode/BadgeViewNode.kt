/*
 * Backs the JS-side BXBadgeView with a BadgeView. Every blend call goes to applyProperty, which
 * handles four keys and passes any other key to ViewNode's blend. Properties arrive one key at a
 * time and in any order, so the node keeps icon width, icon height and badge text between calls,
 * and a change of badge type sends the kept text and size to the view again.
 */
package com.velvatra.doric.bixincommon.viewnode

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSValue
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.utils.noNull
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

@DoricPlugin(name = "BXBadgeView")
class BadgeViewNode(doricContext: DoricContext) : ViewNode<View>(doricContext) {

    override fun blend(view: View?, key: String?, value: JSValue?) {
        AppMethodBeat.i(60605);
        // The cast assumes the view came from build, and a view of another class would throw here.
        applyProperty(view as BadgeView?, key, value)
        AppMethodBeat.o(60605);
    }

    override fun build(): View {
        AppMethodBeat.i(60539);
        var badgeView = createBadgeView()
        AppMethodBeat.o(60539);
        return badgeView
    }

    protected fun createBadgeView(): com.velvatra.lib.reddot.view.BadgeView {
        AppMethodBeat.i(60534);
        val view = com.velvatra.lib.reddot.view.BadgeView(context)

        AppMethodBeat.o(60534);
        return view
    }

    /**
     * Zero means not yet set, so a dimension of 0 sent from JS never leads to setImageSize.
     */
    private var iconWidth:Int = 0
    private var iconHeight:Int = 0
    private var badgeText:String? = null

    protected fun applyProperty(view: com.velvatra.lib.reddot.view.BadgeView?, key: String?, value: JSValue?) {
        AppMethodBeat.i(60602);
        when (key) {
            "iconWidth" -> {
                if(value?.isNumber().noNull(false)){
                    // The number is truncated, so 24.7 becomes 24.
                    iconWidth = value!!.asNumber().toInt()
                }
                // the icon size is only applied once both dimensions are known
                if(iconWidth!=0&&iconHeight!=0){
                    view?.setImageSize(iconWidth,iconHeight)
                }
            }
            "iconHeight" -> {
                if(value?.isNumber().noNull(false)){
                    iconHeight = value!!.asNumber().toInt()
                }
                // For example, a width of 20 arriving first applies nothing, and a later height of
                // 30 then calls setImageSize(20, 30).
                if(iconWidth!=0&&iconHeight!=0){
                    view?.setImageSize(iconWidth,iconHeight)
                }
            }
            "badgeContentText" -> {
                if(value?.isString().noNull(false)){
                    badgeText = value?.asString()?.value()
                    view?.setBadgeText(badgeText)
                }
            }

            "badgeViewType" ->{
                if(value?.isNumber().noNull(false)){
                    view?.setBadgeType(value!!.asNumber().toInt())
                    // The kept text and size are sent again after the type change, but kept text
                    // that is null or blank is not sent.
                    if(!badgeText.isNullOrBlank()){
                        view?.setBadgeText(badgeText)
                    }
                    if(iconWidth!=0&&iconHeight!=0){
                        view?.setImageSize(iconWidth,iconHeight)
                    }
                }
            }
            else -> super.blend(view, key, value)
        }
        AppMethodBeat.o(60602);
    }
}

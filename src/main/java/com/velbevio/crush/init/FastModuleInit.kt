/*
 * Registers four named startup steps with ModuleInit when constructed, then runs them for this
 * module in two phases: init and onCreate both call runInitFunctions with the stored process name
 * and differ only in the final flag. The steps set up AppContext, the global SmartRefreshLayout
 * header and footer, the account lifecycle listener, and Doric with its libraries. isMainProcess
 * always returns true and records the process name, so it has to be called before init or onCreate
 * for that name to be passed on.
 */
package com.velbevio.crush.init

import android.app.Application
import android.content.Context

import appcontext.AppContext
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.common.refresh.BxRefreshFooter
import com.mt.mtui.common.refresh.BxRefreshHeader
import com.velbevio.crush.AccountLifecycleListener
import com.velvatra.android.doric_hermes.HermesLibrary
import com.velvatra.doric.common.YPPCommonLibrary
import com.velvatra.refresh.layout.SmartRefreshLayout
import doricext.BusinessDoricLibrary
import app.doric.lux.LuxLibrary
import moduleinit.BaseInitModule
import pub.doric.Doric
import pub.doric.DoricRegistry
import pub.doric.library.DoricMobxLibrary
import refresh.FooterCreator
import refresh.HeaderCreator
import refresh.RefreshEvent

class FastModuleInit : BaseInitModule() {

    private val moduleName = "FastModuleInit"

    /**
     * Stays empty until isMainProcess receives a non-null name; runInitFunctions gets whatever it
     * holds at that point.
     */
    private var processName = ""

    init {
        AppMethodBeat.i(155)
        // Lux and SmartRefreshLayoutInit use the all-process filter, while MTApplicationLifeCycle
        // uses only the main-process filter; each registration chains on the value the previous
        // call returns.
        ModuleInit.addInitFunction("Lux", ModuleInit.allProcessFilter) {
                AppMethodBeat.i(96)
                val builder: AppContext.Builder = AppContext.Builder().setMode(1)
                AppContext.init(it, builder)
                AppMethodBeat.o(96)
            }
            .addInitFunction(
                "SmartRefreshLayoutInit",
                ModuleInit.allProcessFilter
            ) {
                AppMethodBeat.i(107)
                //设置全局的Header构建器
                SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
                //设置全局的Footer构建器
                SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
                AppMethodBeat.o(107)
            }
            .addInitFunction(
                "MTApplicationLifeCycle",
                ModuleInit.mainProcessFilter,
                {
                    AppMethodBeat.i(109)
                    AccountLifecycleListener.register(it)
                    AppMethodBeat.o(109)
                }
            )
            .addInitFunction("Doric", init = {
                AppMethodBeat.i(133)
                Doric.init(it)
                DoricRegistry.register(YPPCommonLibrary())
                DoricRegistry.register(LuxLibrary())
                DoricRegistry.register(BusinessDoricLibrary())
                DoricRegistry.register(DoricMobxLibrary())
                DoricRegistry.register(HermesLibrary())
                AppMethodBeat.o(133)
            }) {
                // The trailing block of the Doric step does nothing but trace; its work sits in
                // the named init argument, and the step takes the default filter.
                AppMethodBeat.i(115)

                AppMethodBeat.o(115)
            }
        AppMethodBeat.o(155)
    }

    override fun getModuleName(): String {
        return moduleName
    }

    override fun onCreate(app: Application?) {
        AppMethodBeat.i(143)
        app?.let {
            // The final flag is false here and true in init; both phases run only when app is
            // non-null.
            ModuleInit.runInitFunctions(moduleName, false, it, processName, false)
        }
        AppMethodBeat.o(143)
    }

    override fun init(app: Application?) {
        AppMethodBeat.i(140)
        app?.let {
            ModuleInit.runInitFunctions(moduleName, false, it, processName, true)
        }
        AppMethodBeat.o(140)
    }

    override fun isMainProcess(application: Application?, processName: String?): Boolean {
        processName?.let {
            this.processName = processName
        }
        // Returns true for every input, including null.
        return true
    }

    /**
     * Each call builds a new BxRefreshHeader for the given context; the SmartRefreshLayoutInit
     * step installs this creator globally.
     */
    private object RefreshHeaderCreator : HeaderCreator {
        override fun createHeader(context: Context, layout: RefreshEvent): BxRefreshHeader {
            AppMethodBeat.i(278)
            val fallingRefreshHeader = BxRefreshHeader(context)
            AppMethodBeat.o(278)
            return fallingRefreshHeader
        }
    }

    private object RefreshFooterCreator : FooterCreator {
        override fun createFooter(context: Context, layout: RefreshEvent): BxRefreshFooter {
            AppMethodBeat.i(117)
            val fallingRefreshHeader = BxRefreshFooter(context)
            AppMethodBeat.o(117)
            return fallingRefreshHeader
        }
    }
}

/*
 * Lists every cached script component and lets one be opened. onCreate reads the CacheManager
 * index once and flattens it into pairs of a header row (the name) and a data row (the
 * ComponentCacheData) for a RecyclerView. Tapping a data row routes to
 * /doricdownload/briralioJsEdit with its internal flag, path and a name.version title. A text
 * watcher refilters that same snapshot on each change, and onDestroy detaches the watcher.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.doricdownload.utils.CacheManager
import com.velvatra.android.doricdownload.utils.ComponentCacheData
import doric.download.ViewIds
import java.lang.reflect.Proxy
import kotlinx.android.synthetic.main.jsBrowseLayout.*

class DoricJsBrowseActivity : AppCompatActivity() {
    private var searchWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(43555);
        super.onCreate(savedInstanceState)
        setContentView(ViewIds.SectionViewTypes.jsBrowseLayout)
        this.title = "JsBrowse"
        val list = mutableListOf<DoricJsBrowseModel>()
        val allData = CacheManager.getAllCachedData()
        // Rows follow the HashMap's iteration order, which is unsorted; each entry yields its
        // header row first, then its data row.
        allData.forEach { (key, jsCacheData) ->
            list.add(DoricJsBrowseModel(true, key))
            list.add(DoricJsBrowseModel(jsCacheData))
        }
        val adapter = JsBrowseAdapter(list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            AppMethodBeat.i(43504);
            val model = adapter.getItem(position)
            // Header rows carry only the key, so they are skipped; model.t holds a
            // ComponentCacheData only on data rows.
            if (model != null && !model.isHeader) {
                val v = (model.t as ComponentCacheData).version
                val name = (model.t as ComponentCacheData).jsName
                // The title joins name and version with a dot, e.g. home with version 3 gives
                // home.3; a null version prints as null.
                ARouter.getInstance().build("/doricdownload/briralioJsEdit")
                        .withBoolean("isInternal", (model.t as ComponentCacheData).isInternal)
                        .withString("filepath", (model.t as ComponentCacheData).cachePath)
                        .withString("filename", "$name.$v").navigation()
            }
            AppMethodBeat.o(43504);
        }
        searchInput?.apply {
            // Only afterTextChanged is handled; the other callbacks go to a no-op proxy.
            object : TextWatcher by (Proxy.newProxyInstance(TextWatcher::class.java.classLoader,
                    arrayOf(TextWatcher::class.java), NoopInvocationHandler) as TextWatcher) {
                override fun afterTextChanged(s: Editable?) {
                    AppMethodBeat.i(43476);
                    // Reads the field's current text rather than s; a null text counts as empty.
                    val keyWord = text?.toString() ?: ""
                    if (!TextUtils.isEmpty(keyWord)) {
                        val filtered = mutableListOf<DoricJsBrowseModel>()
                        // Filters the snapshot taken in onCreate, so components cached later don't
                        // appear; the match is a case-sensitive substring test on the name.
                        allData.forEach { (key, jsCacheData) ->
                            if (key.contains(keyWord)) {
                                filtered.add(DoricJsBrowseModel(true, key))
                                filtered.add(DoricJsBrowseModel(jsCacheData))
                            }
                        }
                        adapter.setNewData(filtered)
                    } else {
                        // An empty query brings back the full list built in onCreate.
                        adapter.setNewData(list)
                    }
                    AppMethodBeat.o(43476);
                }
            }.apply {
                // Kept so onDestroy can remove this same watcher instance.
                searchWatcher = this
                addTextChangedListener(this)
            }
        }
        AppMethodBeat.o(43555);
    }

    override fun onDestroy() {
        AppMethodBeat.i(43563);
        super.onDestroy()
        searchWatcher?.apply {
            searchInput?.removeTextChangedListener(this)
        }
        AppMethodBeat.o(43563);
    }

}

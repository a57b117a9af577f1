/*
 * Shows a cached script component's text line by line. onCreate takes filepath, isInternal and
 * filename from the intent. A bundled component is first passed to ContentDecryptor; when that
 * yields nothing, its asset is opened instead, while a downloaded component is opened as a file.
 * loadLines reads the stream into lines on an io thread and hands them to LinesAdapter on the main
 * thread, hiding the progress view either way. Its subscription sits in a CompositeDisposable that
 * onDestroy disposes.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.android.doricdownload.utils.ContentDecryptor
import com.velvatra.android.doricdownload.utils.FilePaths
import com.velvatra.environment.EnvironmentService
import doric.download.ViewIds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.android.synthetic.main.jsEditLayout.*

class DoricJsEditActivity : AppCompatActivity() {
    companion object {
        init {
            AppMethodBeat.i(43793); AppMethodBeat.o(43793);
        }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()
    val adapter: LinesAdapter = LinesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(43769);
        super.onCreate(savedInstanceState)
        setContentView(ViewIds.SectionViewTypes.jsEditLayout)
        val filepath = intent.getStringExtra("filepath")
        // Defaults to false, so a missing extra treats the path as a file on disk.
        val isInternal = intent.getBooleanExtra("isInternal", false)
        val filename = intent.getStringExtra("filename")
        title = filename
        linesRecycler?.apply {
            layoutManager = LinearLayoutManager(this@DoricJsEditActivity)
            adapter = this@DoricJsEditActivity.adapter
        }
        if (!TextUtils.isEmpty(filepath)) {
            if (isInternal) {
                // A null or empty result falls back to reading the asset as plain text.
                val ins = ContentDecryptor.decrypt(FilePaths.getFile(EnvironmentService.getInstance().context, filepath))
                if (TextUtils.isEmpty(ins)) {
                    // filepath!! holds here because the empty check above passed.
                    assets.open(filepath!!).apply {
                        loadLines(this)
                    }
                } else {
                    progress.visibility = View.GONE
                    // The text is split at each newline, one row per line.
                    adapter.setNewData(ins.split("\n"))
                }
            } else {
                // The stream is opened on the main thread; only the reading runs in the
                // background.
                FileInputStream(File(filepath)).apply {
                    loadLines(this)
                }
            }
        } else {
            Toast.makeText(this, "filePath is null", Toast.LENGTH_LONG).show()
        }
        AppMethodBeat.o(43769);
    }

    private fun loadLines(it: InputStream) {
        AppMethodBeat.i(43773);
        disposables.add(subscribeAsync({
            AppMethodBeat.i(43662);
            AppMethodBeat.i(43690);
            // use closes the reader chain, and with it the stream, once every line is read or
            // reading throws.
            InputStreamReader(it).use { ir ->
                BufferedReader(ir).use {
                    mutableListOf<String>().apply {
                        var line: String? = null
                        // Loops until readLine returns null at the end of the stream.
                        while (true) {
                            line = it.readLine()
                            if (line != null) {
                                add(line!!)
                            } else {
                                break
                            }
                        }
                    }
                }
            }.apply {
                AppMethodBeat.o(43690);
                AppMethodBeat.o(43662);
            }
        }, {
            AppMethodBeat.i(43699);
            AppMethodBeat.i(43703);
            progress.visibility = View.GONE
            adapter.setNewData(it)
            AppMethodBeat.o(43703);
            AppMethodBeat.o(43699);
        }, {
            AppMethodBeat.i(43706);
            AppMethodBeat.i(43712);
            // An error leaves the list empty but still hides the progress view.
            progress.visibility = View.GONE
            AppMethodBeat.o(43712);
            AppMethodBeat.o(43706);
        }))
        AppMethodBeat.o(43773);
    }

    override fun onDestroy() {
        AppMethodBeat.i(43778);
        super.onDestroy()
        // Disposing stops delivery of a read still in flight, so its callbacks don't touch views
        // after destruction.
        disposables.dispose()
        AppMethodBeat.o(43778);
    }

    // Runs a blocking producer on Schedulers.io as an Observable that emits its single result and
    // delivers it on the main thread. A throw inside the producer reaches onError, because
    // Observable.create catches it.
    private fun <T : Any> subscribeAsync(subscriber: () -> T, onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable {
        AppMethodBeat.i(43785)
        return Observable.create<T>() {
            it.onNext(subscriber())
        }. subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onNext(it)
        }, {
            onError(it)
        }).apply {
            AppMethodBeat.o(43785)
        }
    }

    // Binds each line into the text view of lineItemLayout; a null item sets nothing.
    class LinesAdapter : BaseQuickAdapter<String, SectionViewHolder>(ViewIds.SectionViewTypes.lineItemLayout, null) {
        override fun convert(helper: SectionViewHolder, item: String?) {
            AppMethodBeat.i(43603);
            item?.apply {
                helper.setText(ViewIds.ItemViewIds.text, this)
            }
            AppMethodBeat.o(43603);
        }
    }
}

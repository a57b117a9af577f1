package kotlinx.android.synthetic.main.jsEditLayout

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import doric.download.R

// The views of the component viewer layout (briralio_js_edit.xml) that DoricJsEditActivity
// uses, as the Kotlin Android Extensions plugin generated them.
val Activity.linesRecycler: RecyclerView? get() = findViewById(R.id.linesRecycler)
val Activity.progress: View get() = findViewById(R.id.progress)

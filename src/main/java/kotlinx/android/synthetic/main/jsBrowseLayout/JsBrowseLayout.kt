package kotlinx.android.synthetic.main.jsBrowseLayout

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import doric.download.R

// The views of the component browser layout (briralio_js_browse.xml) that DoricJsBrowseActivity
// uses, as the Kotlin Android Extensions plugin generated them.
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.searchInput: EditText? get() = findViewById(R.id.searchInput)

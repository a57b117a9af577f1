/*
 * Builds read-only view delegates for activities and fragments: each extension pairs an id with a
 * finder object, and viewProperty wraps the lookup in a LazyProperty that casts the view or throws
 * IllegalStateException naming the id and property.
 */
package com.velvatra.lux.utils

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.findView(id: Int): ReadOnlyProperty<Activity, V> {
    AppMethodBeat.i(115019);
    val findView = viewProperty<Activity, V>(id, activityFinder(this))
    AppMethodBeat.o(115019);
    return findView
}

fun <V : View> Fragment.findView(id: Int): ReadOnlyProperty<Fragment, V> {
    AppMethodBeat.i(115029);
    val findView = viewProperty<Fragment, V>(id, fragmentFinder(this))
    AppMethodBeat.o(115029);
    return findView
}

/**
 * ActivityViewFinder's (Activity, Int) signature fits this receiver function type, so the object
 * is returned as is.
 */
private fun activityFinder(activity: Activity): Activity.(Int) -> View? = ActivityViewFinder

private fun fragmentFinder(fragment: Fragment): Fragment.(Int) -> View? = FragmentViewFinder

private fun viewNotFound(id: Int, desc: KProperty<*>): Nothing {
    AppMethodBeat.i(115095);
    val throwViewNotFound = IllegalStateException("View ID $id for '${desc.name}' not found.")
    AppMethodBeat.o(115095);
    throw throwViewNotFound
}

// Looks the view up by id on first access and fails if it does not exist.
private fun <T, V : View> viewProperty(id: Int, finder: T.(Int) -> View?) = LazyProperty<T, V> { t, desc ->
    AppMethodBeat.i(114835);
    @Suppress("UNCHECKED_CAST")
    val viewNotFound = t.finder(id) as V? ?: viewNotFound(id, desc)
    AppMethodBeat.o(114835);
    viewNotFound
}

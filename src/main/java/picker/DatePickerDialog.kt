/*
 * newInstance stores the start date in the arguments, which are kept when the fragment is
 * recreated. onCreateDialog parses that date and wraps the platform date picker, and the pick
 * reaches the listener in the same format. The listener is a plain field, so after the fragment is
 * recreated it is null and picks are dropped.
 */
package picker

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date picker of the H5 container: opens on a yyyy-MM-dd date and reports the pick in the same form. */
class DatePickerDialog : DialogFragment() {
    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val format = SimpleDateFormat(FORMAT, Locale.getDefault())
        val calendar = Calendar.getInstance()
        // An unreadable date opens the picker on today.
        runCatching { format.parse(arguments?.getString(KEY_DATE) ?: "") }.getOrNull()?.let { calendar.time = it }
        return android.app.DatePickerDialog(requireContext(), { _, year, month, day ->
            val picked = Calendar.getInstance().apply { set(year, month, day) }
            listener?.invoke(format.format(picked.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    fun showDialog(manager: FragmentManager?) {
        // isAdded stops a second show of the same instance, and commitAllowingStateLoss lets a
        // show that comes after the host has saved its state go through without throwing.
        if (manager == null || isAdded) return
        manager.beginTransaction().add(this, DatePickerDialog::class.java.simpleName).commitAllowingStateLoss()
    }

    companion object {
        private const val FORMAT = "yyyy-MM-dd"
        private const val KEY_DATE = "date"

        @JvmStatic
        fun newInstance(date: String?): DatePickerDialog = DatePickerDialog().apply {
            arguments = Bundle().apply { putString(KEY_DATE, date) }
        }
    }
}

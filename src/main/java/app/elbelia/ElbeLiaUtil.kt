/*
 * Releases references that framework objects hold, using reflection. For input methods it nulls
 * the InputMethodManager field named mLastSrvView. For a Dialog it recycles any Message objects in
 * its mCancelMessage and mShowMessage fields, then detaches its dismiss and cancel listeners. The
 * input-method path keeps the looked-up Field and an enabled flag in this object, so that state
 * carries over between calls. Every return path closes its AppMethodBeat.i call with
 * AppMethodBeat.o using the same id.
 */
package app.elbelia

import android.app.Dialog
import android.content.Context
import android.os.Message
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.bx.soraka.trace.core.AppMethodBeat
import java.lang.reflect.Field

object ElbeLiaUtil {

    // Stays true only while the reflective field lookup keeps succeeding
    private var enabled = true
    /**
     * Set after the first successful lookup and reused on later calls, without checking the
     * manager's class again.
     */
    private var leakField: Field? = null

    // Clears the InputMethodManager's reference to the last served view via reflection
    fun fixInputMethodLeak(context: Context?) {
        AppMethodBeat.i(43818)
        if (context == null) {
            AppMethodBeat.o(43818)
            return
        }

        if (!enabled) {
            AppMethodBeat.o(43818)
            return
        }

        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        if (inputManager != null) {
            val fields = arrayOf(
                "mLastSrvView"
            )

            var fieldIndex = 0
            // Cleared before the lookup and set back only once a Field is held. getDeclaredField
            // throws NoSuchFieldException when the class lacks the name, the catch swallows it,
            // and every later call then returns early.
            enabled = false

            while (fieldIndex < fields.size) {
                val param = fields[fieldIndex]
                try {
                    if (leakField == null) {
                        leakField = inputManager::class.java.getDeclaredField(param)
                    }

                    if (leakField != null) {
                        enabled = true
                    }

                    if (leakField != null) {
                        leakField?.isAccessible = true
                        leakField?.set(inputManager, null)
                    }

                } catch (_: Throwable) {
                }
                ++fieldIndex
            }
        }

        AppMethodBeat.o(43818)
    }


    fun fixDialogLeak(dialog: Dialog?) {
        AppMethodBeat.i(43826)
        if (dialog == null) {
            AppMethodBeat.o(43826)
            return
        }
        // A missing field or a failed read yields null, which recycleMessage ignores, so neither
        // step can throw here.
        val cancelMessageField = readDialogField(dialog, "mCancelMessage")
        recycleMessage(cancelMessageField, "mCancelMessage")

        val showMessageField = readDialogField(dialog, "mShowMessage")
        recycleMessage(showMessageField, "mShowMessage")

        dialog.setOnDismissListener(null)
        dialog.setOnCancelListener(null)
        AppMethodBeat.o(43826)
    }

    fun readDialogField(dialog: Dialog?, name: String?): Any? {
        AppMethodBeat.i(43835)
        if (dialog == null || name == null) {
            AppMethodBeat.o(43835)
            return null
        }

        try {
            // getDeclaredField searches only the given class, so the lookup is made on Dialog,
            // which declares the field, rather than on the runtime subclass.
            val field = Dialog::class.java.getDeclaredField(name)
            field.isAccessible = true
            val value = field[dialog]
            AppMethodBeat.o(43835)
            return value
        } catch (_: Throwable) {
            AppMethodBeat.o(43835)
            return null
        }
    }

    fun recycleMessage(value: Any?, field: String) {
        AppMethodBeat.i(43845)
        if (value is Message) {
            value.recycle()
            Log.v("ElbeLiaUtil", "fixDialogLeak $field success!!!")
        }

        AppMethodBeat.o(43845)
    }
}

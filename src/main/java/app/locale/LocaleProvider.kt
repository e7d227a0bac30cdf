package app.locale

import app.pointer.PointerState
import kotlin.jvm.functions.Function0 as Callback
import java.util.Locale
import kotlin.jvm.internal.Lambda

// Kind 0 supplies the default locale, any other kind a new pointer state
class LocaleProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any>(arity), Callback<Any> {
    override fun invoke(): Any {
        return when (kind) {
            // The default locale is read on every call, so a later change to it is seen on the
            // next invoke.
            0 -> Locale.getDefault()
            else -> PointerState()
        }
    }

    companion object {
        @JvmField
        val DEFAULT = LocaleProvider(0, 0)
    }
}

// Stand-in for a library part that is private in the served library: androidx.core TypefaceCompat's
// implementation object, used by the library branch 10 (emoji2's font loading) of the merged class
// app.dispatch.TaskRunnable; it makes the typeface through TypefaceCompat's public call.
package typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.provider.FontsContractCompat

object TypefaceCompat {
	val impl = Impl

	object Impl {
		fun createFromFontInfo(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
			androidx.core.graphics.TypefaceCompat.createFromFontInfo(context, null, fonts, style)
	}
}

// Stand-in for androidx.sqlite's database (not on the class path here): a raw query, behind the
// library branch readIndexInfo of the merged class app.ads.AppUtils. No job of the app reaches it.
package androidx.sqlite.db

import android.database.Cursor

interface SupportSQLiteDatabase {
	fun query(query: String): Cursor
}

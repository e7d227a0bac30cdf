/*
 * Finds the highest playlist id linked to a channel and stores it in the shared Ref.LongRef. If no
 * row matches, the holder keeps whatever value it already had, and that value is returned.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

class PlaylistIdForChannel(private val channelId: String, private val resultHolder: Ref.LongRef): suspend (SQLiteDatabase) -> Long {
    override suspend operator fun invoke(transaction: SQLiteDatabase): Long {
        transaction.rawQuery("select id from playlist where channel_id = ? order by id desc", arrayOf(channelId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                resultHolder.element = cursor.getLong(0)
            }
        }
        return resultHolder.element
    }
}

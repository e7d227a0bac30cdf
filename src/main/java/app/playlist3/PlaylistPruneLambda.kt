/*
 * Writes the stored position of each adapter playlist whose id is in selectedIds, one
 * PlaylistPositionUpdater call per matching playlist through CacheWriteBlock, and then empties
 * selectedIds.
 */
package app.playlist3

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.database.ops.PlaylistPositionUpdater
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

class PlaylistPruneLambda(
    private val adapter: PlaylistAdapter,
    private val context: Context,
) : suspend (SQLiteDatabase) -> Unit {
    public override suspend fun `invoke`(database: SQLiteDatabase) {
        try {
            for(item in adapter.items) {
                if (adapter.selectedIds.contains(item.id)) {
                    withContext(
                        IoDispatcher,
                        CacheWriteBlock(PlaylistPositionUpdater(item.id, item.position), context),
                    )
                }
            }
        } finally {
            // Runs even if a write throws, so a failed save never sends the same ids again on the
            // next drag.
            adapter.selectedIds.clear()
        }
    }
}

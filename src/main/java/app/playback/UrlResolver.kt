/*
 * URL-encodes the keyword held in urlRef and saves it through SaveSearchKeyword on the IO
 * dispatcher, with the activity as context.
 */
package app.playback

import app.database.ops.SaveSearchKeyword
import app.support.TextUtil
import com.at.MainActivity
import database.CacheWriteBlock
import database.IoDispatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal suspend fun resolveUrl(activity: MainActivity, urlRef: Ref.ObjectRef<String?>) {
    val url = urlRef.element
    // The !! throws when urlRef holds null.
    val encoded = TextUtil.urlEncodeKeyword(url!!)
    val blockedCheck = SaveSearchKeyword(encoded)
    withContext(IoDispatcher, CacheWriteBlock(blockedCheck, activity))
}

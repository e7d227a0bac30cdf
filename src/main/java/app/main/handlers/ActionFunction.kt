/*
 * Holds a single two-argument function object whose behaviour is fixed by the kind given to its
 * constructor. Each call first casts both arguments to the types that kind expects. Some kinds do
 * work on an activity or composer and return Unit. Others are comparators returning a negative,
 * zero or positive Int, or take an accumulator and a context element and return the next
 * accumulator. Kind 2 merges two theme lists. If an argument has the wrong type for the kind, the
 * cast throws ClassCastException before any work is done.
 */
package app.main.handlers

import android.widget.ImageView
import app.artist.Track
import app.ui.dialog.TitleData
import app.support.SeasonStrings
import app.support.AppConfig
import app.theme.Theme
import kotlin.coroutines.CoroutineContext

class ActionFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = p1 as androidx.appcompat.app.AppCompatActivity
                val ivLogo = p2 as ImageView
                val coinsBaseUrl = AppConfig.imageBaseUrl
                // One of four suffixes is picked at random on every call and appended to the
                // configured base URL, so repeated calls can show different logos. Disk caching is
                // off, so no loaded image is stored on disk for reuse. The placeholder resource
                // shows until the load ends.
                com.bumptech.glide.Glide.with(activity.applicationContext).load(coinsBaseUrl + arrayOf("1", "2", "3", "4").random()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).placeholder(2131231474).centerCrop().into(ivLogo)
            }
            1 -> {
                val t1 = p1 as Track
                val t2 = p2 as Track
                // The arguments are compared in swapped order so that higher play counts sort
                // first. For t1 with 5 plays and t2 with 9, 9.compareTo(5) is positive, which puts
                // t2 ahead of t1.
                return t2.playCount.compareTo(t1.playCount)
            }
            2 -> {
                val oldItems = p1 as List<Theme>?
                val newItems = p2 as List<Theme>?
                if (oldItems == null || newItems == null) {
                    // If either list is null, the other is returned unchanged, and two nulls give
                    // an empty list. No season logic runs in that case.
                    return oldItems ?: newItems ?: emptyList<Theme>()
                } else {
                    // This is true only for a non-empty list with an odd count, and it decides
                    // whether the final list keeps its built order. Three new items keep the
                    // order; two or zero reverse it.
                    val isLandscape = newItems.isNotEmpty() && newItems.size % 2 == 1
                    val currentSeason = SeasonStrings.currentSeason()
                    if (currentSeason == -1) {
                        // When the season is -1, no marker matching is done. The new items are
                        // appended after the old ones, and are reversed first when their count is
                        // even.
                        return if (isLandscape) oldItems + newItems else oldItems + newItems.reversed()
                    } else {
                        // The inserts below go into a new mutable copy, so the caller's old list
                        // is left as it was.
                        val recentlyPlayed = oldItems.toMutableList()
                        newItems.forEachIndexed { index, theme ->
                            // Each mode has its own markers; mode 1 also checks two extra ones
                            var primary = ""
                            var secondary = ""
                            var tertiary = ""
                            // The season is read again for each theme. Seasons other than 1 to 5
                            // leave all three markers at their initial values.
                            when (SeasonStrings.currentSeason()) {
                                1 -> {
                                    secondary = SeasonStrings.seasonLabel0
                                    tertiary = SeasonStrings.seasonLabel1
                                    primary = SeasonStrings.seasonLabel2
                                }
                                2 -> primary = SeasonStrings.seasonLabel3
                                3 -> primary = SeasonStrings.seasonLabel4
                                4 -> primary = SeasonStrings.seasonLabel5
                                5 -> primary = SeasonStrings.seasonLabel6
                            }
                            val isRainbow = theme.name.contains(primary)
                            // The two extra markers are tested only when they are non-empty, so
                            // outside season 1 only the primary marker decides the match.
                            val isP15 = (secondary.isNotEmpty() && theme.name.contains(secondary)) ||
                                (tertiary.isNotEmpty() && theme.name.contains(tertiary))

                            // Matching themes go to position 3, the rest before the last item
                            if (isRainbow || isP15) {
                                // Index 3 is used only when the list already holds more than three
                                // items. For example, [a,b,c,d] plus a match x gives [a,b,c,x,d].
                                // Shorter lists fall back to the slot used for non-matching
                                // themes.
                                if (recentlyPlayed.size > 3) {
                                    recentlyPlayed.add(3, theme)
                                } else {
                                    recentlyPlayed.add(maxOf(recentlyPlayed.size - 1, 0), theme)
                                }
                            } else {
                                // An empty list inserts at 0. Inserting at size - 1 keeps
                                // the current last item last.
                                recentlyPlayed.add(maxOf(recentlyPlayed.size - 1, 0), theme)
                            }
                        }
                        // The same odd-count rule as the season -1 path picks the final order.
                        // Reversing also moves the old items to the end.
                        return if (isLandscape) recentlyPlayed else recentlyPlayed.reversed()
                    }
                }
            }
            3 -> {
                val leftScore = p1 as TitleData
                val rightScore = p2 as TitleData
                // Titles use String's natural order, which compares char codes. This is
                // case-sensitive, so "Zebra" sorts before "apple".
                return leftScore.title.compareTo(rightScore.title)
            }
            4 -> {
                val leftScore = p1 as TitleData
                val rightScore = p2 as TitleData
                return leftScore.title.compareTo(rightScore.title)
            }
            5 -> {
                val leftScore = p1 as TitleData
                val rightScore = p2 as TitleData
                return leftScore.title.compareTo(rightScore.title)
            }
            6 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                p2 as Int
                // updateChangedFlags(1) is 1: only the force bit, which it keeps.
                db.z_2.c(1, composer)
            }
            7 -> {
                val state = p1 as Boolean
                val element = p2 as CoroutineContext.Element
                // The incoming state comes back unchanged; the element is only cast.
                return state
            }
            8 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element

                // The element is merged into the accumulated context, and it replaces any element
                // already there with the same key.
                return acc + element
            }
            9 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                return acc + element
            }
            10 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // Each call appends the element's string form with a comma separator. The first
                // element, added to an empty accumulator, gets no separator, so elements A then B
                // give "A, B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            11 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element

                return acc + element
            }
            12 -> {
                val count = p1 as Int
                val element = p2 as CoroutineContext.Element
                // Each element adds one, so starting from 0 the result is the number of elements.
                return count + 1
            }
            13 -> {
                val element = p2 as CoroutineContext.Element
                if (element is kotlinx.coroutines.ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1. A count of 0 returns the element itself
                    // rather than a number; otherwise the count goes up by one, so 2 becomes 3.
                    val count = (p1 as? Int) ?: 1
                    return if (count == 0) element else count + 1
                }
                // Elements that are not ThreadContextElements pass the accumulator through
                // unchanged.
                return p1
            }
            14 -> {
                val previous = p1 as kotlinx.coroutines.ThreadContextElement<*>?
                val element = p2 as CoroutineContext.Element
                // Keeps the first ThreadContextElement found and ignores later ones.
                return if (previous != null) {
                    previous
                } else {
                    element as? kotlinx.coroutines.ThreadContextElement<*>
                }
            }
            15 -> {
                val indexes = p1 as Any
                val element = p2 as CoroutineContext.Element

                // The accumulator is returned untouched; the element is cast but not used.
                return indexes
            }
            16 -> {
                val a = p1 as Track
                val b = p2 as Track
                // This uses the same descending play-count order as kind 1.
                val countdiff = b.playCount.compareTo(a.playCount)

                return countdiff
            }
            17 -> {
                val t1 = p1 as Track
                val t2 = p2 as Track
                return t2.playCount.compareTo(t1.playCount)
            }
            else -> {
                // Unknown kinds only check the argument types and do nothing else.
                p1 as androidx.appcompat.app.AppCompatActivity
                p2 as ImageView
            }
        }

        // Branches that do not return a value earlier, including kinds 0 and 6, end here with
        // Unit.
        return Unit
    }
}

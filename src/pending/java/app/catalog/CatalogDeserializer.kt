/*
 * Turns one JSON object into a map-backed catalog container, picking the element class and wrapper
 * from the constructor's `type`: 0 gives music videos, 1 gives songs, and any other value gives
 * Shazam songs. All three branches run the same steps. They take the entries of the object reached
 * through `a().a`, size a `LinkedHashMap` from them, deserialize each value through the Gson
 * context and wrap the map.
 */
package app.catalog

import Ma.D_2
import Ma.n_2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.shazam.shazamkit.internal.catalog.shazam.server.model.ResourcesMusicVideo
import com.shazam.shazamkit.internal.catalog.shazam.server.model.ResourcesMusicVideos
import com.shazam.shazamkit.internal.catalog.shazam.server.model.ResourcesSong
import com.shazam.shazamkit.internal.catalog.shazam.server.model.ResourcesSongs
import com.shazam.shazamkit.internal.catalog.shazam.server.model.ShazamSong
import com.shazam.shazamkit.internal.catalog.shazam.server.model.ShazamSongs

import java.lang.reflect.Type
import java.util.LinkedHashMap

/**
 * Deserializes a JSON object into a map of Shazam catalog resources; [type] selects the resource kind.
 */
class CatalogDeserializer(val type: Int) : JsonDeserializer<Any> {

    /**
     * The `type` parameter is shadowed and ignored, and only `this.type` chooses the branch, so
     * negative values also fall to the Shazam-song case.
     */
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): Any {
        when (this.type) {
            0 -> {
                // The capacity comes from `D_2.I(n_2.V(entries, 10))` and is floored at 16, so a
                // helper result of 4 still allocates 16 slots.
                val entries = jsonElement.a().a.entrySet()
                val mapCapacity = D_2.I(n_2.V(entries, 10))
                val minCapacity = if (mapCapacity < 16) 16 else mapCapacity
                val linkedHashMap = LinkedHashMap<String, ResourcesMusicVideo>(minCapacity)
                // A key that is not a String or a value that is not a JsonElement makes the cast
                // throw `ClassCastException`. The insertion-ordered map keeps the JSON key order.
                for (entry in entries as Iterable<Map.Entry<*, *>>) {
                    // Going through the context lets any adapter registered for the element class
                    // handle each value.
                    linkedHashMap.put(
                        entry.key as String,
                        jsonDeserializationContext.deserialize(
                            entry.value as JsonElement,
                            ResourcesMusicVideo::class.java
                        )
                    )
                }
                return ResourcesMusicVideos(linkedHashMap)
            }
            // Same steps as the music-video branch, but values become `ResourcesSong` and the
            // wrapper is `ResourcesSongs`.
            1 -> {
                val entries2 = jsonElement.a().a.entrySet()
                val mapCapacity2 = D_2.I(n_2.V(entries2, 10))
                val minCapacity2 = if (mapCapacity2 < 16) 16 else mapCapacity2
                val linkedHashMap2 = LinkedHashMap<String, ResourcesSong>(minCapacity2)
                for (entry3 in entries2 as Iterable<Map.Entry<*, *>>) {
                    linkedHashMap2.put(
                        entry3.key as String,
                        jsonDeserializationContext.deserialize(entry3.value as JsonElement, ResourcesSong::class.java)
                    )
                }
                return ResourcesSongs(linkedHashMap2)
            }
            else -> {
                // Any type other than 0 or 1 lands here and builds `ShazamSongs`.
                val entries3 = jsonElement.a().a.entrySet()
                val mapCapacity3 = D_2.I(n_2.V(entries3, 10))
                val minCapacity3 = if (mapCapacity3 < 16) 16 else mapCapacity3
                val linkedHashMap3 = LinkedHashMap<String, ShazamSong>(minCapacity3)
                for (entry5 in entries3 as Iterable<Map.Entry<*, *>>) {
                    linkedHashMap3.put(
                        entry5.key as String,
                        jsonDeserializationContext.deserialize(entry5.value as JsonElement, ShazamSong::class.java)
                    )
                }
                return ShazamSongs(linkedHashMap3)
            }
        }
    }

}

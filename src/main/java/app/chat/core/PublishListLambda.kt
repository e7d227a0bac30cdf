/*
 * Sets the LiveData's value to the list; setValue needs the main thread.
 */
package app.chat.core

import androidx.lifecycle.MutableLiveData

class PublishListLambda(private val liveData: MutableLiveData<MutableList<ChatMessage>>, private val items: MutableList<ChatMessage>) {
    suspend fun run() {
        liveData.value = items
    }
}

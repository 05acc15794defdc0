/*
 * Keeps up to the first forty messages each for the eight most recently used conversations, keyed
 * by non-blank ID; null or blank IDs are ignored and every access locks the map.
 */
package io.openim.android.ouiconversation.vm

import io.openim.android.sdk.models.Message

internal object ChatFirstScreenCache {
    private const val MAX_CONVERSATIONS = 8
    private const val MAX_MESSAGES_PER_CONVERSATION = 40

    /**
     * The true flag orders entries by access, so get counts as use and removeEldestEntry evicts
     * the least recently used conversation once a ninth is added.
     */
    private val cache = object : LinkedHashMap<String, List<Message>>(
        MAX_CONVERSATIONS,
        0.75f,
        true,
    ) {
        override fun removeEldestEntry(
            eldest: MutableMap.MutableEntry<String, List<Message>>,
        ): Boolean = size > MAX_CONVERSATIONS
    }

    fun save(
        conversationID: String?,
        messages: List<Message>,
    ) {
        val key = conversationID?.takeIf { it.isNotBlank() } ?: return
        val snapshot = messages.filterNotNull().take(MAX_MESSAGES_PER_CONVERSATION)
        // An empty snapshot is skipped, leaving any older entry in place.
        if (snapshot.isEmpty()) return
        synchronized(cache) {
            cache[key] = snapshot
        }
    }

    fun get(conversationID: String?): List<Message>? {
        val key = conversationID?.takeIf { it.isNotBlank() } ?: return null
        synchronized(cache) {
            return cache[key]
        }
    }

    fun clear(conversationID: String?) {
        val key = conversationID?.takeIf { it.isNotBlank() } ?: return
        synchronized(cache) {
            cache.remove(key)
        }
    }

    fun clearAll() {
        synchronized(cache) {
            cache.clear()
        }
    }
}

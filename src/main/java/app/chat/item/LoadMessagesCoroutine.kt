/*
 * Runs one message-loading pass as a flow. LoadMessagesFlow receives startId, endId, the view
 * model and new mutable copies of the cached and new lists, so adding or removing items there
 * leaves the caller's lists untouched. Each emitted list goes to the callback.
 */
package app.chat.item

import app.chat.item.dto.ChatContentBaseDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class LoadMessagesCoroutine(
    private val viewModel: MessageViewModel,
    private val startId: Long,
    private val endId: Long,
    private val cachedMessages: List<ChatContentBaseDto>,
    private val newMessages: List<ChatContentBaseDto>,
    private val callback: (List<ChatContentBaseDto>) -> Unit
) {
    /**
     * Suspends until the flow completes. A failure in LoadMessagesFlow or in the callback stops
     * later emissions and is printed instead of being thrown to the caller.
     */
    suspend fun invokeSuspend() {
        // Load on IO, hand results to the callback on the main thread; errors are only logged
        flow<MutableList<ChatContentBaseDto>> { with(LoadMessagesFlow(startId, endId, cachedMessages.toMutableList(), newMessages.toMutableList(), viewModel)) { collect() } }
            .flowOn(Dispatchers.IO)
            .onEach { callback(it) }
            .flowOn(Dispatchers.Main)
            .catch { it.printStackTrace() }
            .collect()
    }
}

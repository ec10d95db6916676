/*
 * Merges one range of stored messages into a copy of cachedItems and emits the result through a
 * flow. Rows from queryMessagesSince are mapped to DTOs by the MessageViewModel. Matching ids
 * replace cached entries in place, new ids are appended, and items whose contentType or type is 18
 * must also match by time. Unpaired polls are then reloaded or dropped and the selected message is
 * added if missing. After the emit, the view model's last message ids and load event are updated.
 */
package app.chat.item

import app.common.helpers.CommonHelpers
import app.database.AppHelper
import app.database.MessageDao
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import app.chat.item.dto.PollDto
import com.galdarel.messenger.data.db.table.Messages
import kotlinx.coroutines.flow.FlowCollector
import net.sqlcipher.Cursor
import java.util.concurrent.atomic.AtomicInteger

internal class LoadMessagesFlow(
    private val rangeStart: Long,
    private val rangeEnd: Long,
    private val cachedItems: MutableList<ChatContentBaseDto>,
    private val pendingItems: MutableList<ChatContentBaseDto>,
    private val mapper: MessageViewModel
) {
    /**
     * As a FlowCollector extension it can call emit directly. Exceptions are only printed, and the
     * cursor is closed on every exit, including the early return when the query yields null.
     */
    public suspend fun FlowCollector<MutableList<ChatContentBaseDto>>.collect() {
        val sentCount = AtomicInteger(0)
        CommonHelpers.initMessageStore()
        var cursor: Cursor? = null

        try {
            val messageQuery = AppHelper.getStoreQ() as MessageDao
            cursor = messageQuery.queryMessagesSince(rangeStart, rangeEnd) ?: return

            // The merge works on a copy, so cachedItems itself is never changed.
            val selectedMessages = ArrayList(cachedItems)
            // Insertion-ordered map from messageId to the mapped DTO. Matched entries are removed
            // in the next loop, so what remains are ids the cache lacks, or 18-type rows left
            // unmatched.
            val roomOrchestrator = LinkedHashMap<Long, MessageDto>()

            if (cursor.moveToFirst()) {
                do {
                    val msg = Messages()
                    msg.getBoolean(cursor)

                    // Rows with cmd 15 are never pending, and they also drop their id from the
                    // shared pendingItems. Any other row is pending when pendingItems holds a
                    // MessageDto with the same messageId.
                    if (msg.cmd != 15) {
                        msg.isPendingChanges = pendingItems
                            .any { it is MessageDto && it.message.messageId == msg.messageId }
                    } else {
                        msg.isPendingChanges = false
                        pendingItems.removeIf { it is MessageDto && it.message.messageId == msg.messageId }
                    }

                    val content = mapper.toChatDto(msg)
                    roomOrchestrator[msg.messageId] = content
                } while (cursor.moveToNext())
            }

            val unpairedIndices: MutableList<Int> = ArrayList()
            // Example: the cache holds [A(id 1), B(id 2)] and rows come back for ids 2 and 3. B is
            // replaced in place by the new id-2 DTO, and id 3 is appended later, giving [A, id 2,
            // id 3].
            for ((index, mon) in selectedMessages.withIndex()) {
                if (mon is MessageDto && roomOrchestrator.containsKey(mon.message.messageId)) {
                    val top = roomOrchestrator[mon.message.messageId]
                    if (top != null) {
                        // For contentType 18 the times must also match. Otherwise the cached item
                        // stays, and its index waits for the pairing pass.
                        if (mon.contentType == 18) {
                            if (mon.message.time != top.message.time) {
                                unpairedIndices.add(index)
                            } else {
                                selectedMessages[index] = top
                                roomOrchestrator.remove(mon.message.messageId)
                            }
                        } else {
                            selectedMessages[index] = top
                            roomOrchestrator.remove(mon.message.messageId)
                        }
                    }
                } else {
                    if (mon is MessageDto) {
                        if (mon.contentType == 18) {
                            unpairedIndices.add(index)
                        }
                    }
                }
            }

            if (roomOrchestrator.isNotEmpty()) {
                for (key in roomOrchestrator.keys) {
                    val top = roomOrchestrator[key]
                    if (top != null) {
                        var finalStrategyIndex = -1
                        // Pairing pass: a leftover type-18 DTO looks for an unpaired cached item
                        // equal to it. If the cached time is older, the cached item is removed and
                        // the DTO is appended at the end; for example, removing index 4 shifts an
                        // unpaired index 6 down to 5. Otherwise the DTO takes the cached item's
                        // slot.
                        if (top.type == 18 && unpairedIndices.size > 0) {
                            for (index in unpairedIndices.indices) {
                                val isMessageDtox = unpairedIndices[index]
                                if (selectedMessages[isMessageDtox] == top) {
                                    finalStrategyIndex = index
                                    break
                                }
                            }
                            if (finalStrategyIndex > -1) {
                                val isMessageDto =
                                    selectedMessages[unpairedIndices[finalStrategyIndex]] as MessageDto
                                val replaceIndex =
                                    if (isMessageDto.message.time < top.message.time) {
                                        val removeIndex = unpairedIndices[finalStrategyIndex]
                                        selectedMessages.removeAt(removeIndex)
                                        selectedMessages.add(top)
                                        unpairedIndices.removeAt(finalStrategyIndex)
                                        for (i in unpairedIndices.indices) {
                                            if (unpairedIndices[i] > removeIndex) unpairedIndices[i] = unpairedIndices[i] - 1
                                        }
                                        continue
                                    } else {
                                        unpairedIndices[finalStrategyIndex]
                                    }
                                selectedMessages[replaceIndex] = top
                                unpairedIndices.removeAt(finalStrategyIndex)
                                continue
                            }
                        }
                        selectedMessages.add(top)
                    }
                }
                roomOrchestrator.clear()
            }

            if (unpairedIndices.size > 0) {
                // Going from the highest index to the lowest keeps the lower indices valid when
                // removeAt drops an entry. For unpaired [2, 5], removing 5 first leaves index 2 on
                // the same item.
                for (unpairedIndex in unpairedIndices.sortedDescending()) {
                    val source = selectedMessages[unpairedIndex]
                    // Poll messages are reloaded from the database; missing ones are dropped

                    if (source is PollDto) {
                        val pollMessageId = source.message.messageId
                        val messageDao = AppHelper.getStoreQ() as MessageDao
                        val pollMessage = messageDao.getMessage(pollMessageId)

                        // Only PollDto entries change here. The reloaded poll replaces the entry
                        // when its messageId is above 0, and otherwise the entry is removed.
                        if (pollMessage.messageId > 0) {
                            selectedMessages[unpairedIndex] = mapper.toChatDto(pollMessage)
                        } else {
                            selectedMessages.removeAt(unpairedIndex)
                        }
                    }
                }
            }
            if (mapper.selectedMessage.messageId > -1) {
                val selectedMessageDto = mapper.toChatDto(mapper.selectedMessage)

                // Membership is tested with equals on the freshly mapped DTO. selectedMessage is
                // reset only when the DTO had to be added, so a DTO that is already present stays
                // selected.
                if (!selectedMessages.contains(selectedMessageDto)) {
                    selectedMessages.add(selectedMessageDto)
                    mapper.selectedMessage = Messages()
                }
            }

            emit(selectedMessages)

            // The last item after the merge sets both the conversation's lastMessageId and
            // lastSentMessageId, but only when it is a MessageDto.
            val lastElement = selectedMessages[selectedMessages.size - 1]
            if (lastElement is MessageDto) {
                mapper.conversation.lastMessageId = lastElement.message.messageId
                mapper.lastSentMessageId = lastElement.message.messageId
            }

            mapper.chatMessageEvent.postValue(ChatActionEvent(ActionType.ActionLoadMsg, sentCount.get()))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }
}

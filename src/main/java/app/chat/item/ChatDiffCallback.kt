/*
 * Compares two snapshots of chat rows for RecyclerView's DiffUtil, branching on each item's
 * integer contentType. areItemsTheSame decides identity: MessageDto rows match by message id, and
 * other rows match by type alone. areContentsTheSame compares per-type fields, mostly through
 * toString(). getChangePayload then builds a Bundle naming the fields that changed, so a bound row
 * can update in place. All three methods branch on the same type numbers and cast to the same DTO
 * classes, so any new type or change to what counts as equal has to be made in all of them
 * together.
 */
package app.chat.item

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChangeNoticeDto
import app.chat.item.dto.ContactStatusDto
import app.chat.item.dto.FileContactDto
import app.chat.item.dto.FileGroupDto
import app.chat.item.dto.MessageDto
import app.chat.item.dto.NameCardDto
import app.chat.item.dto.PollDto

/**
 * Positions passed to every callback index into oldList and newList respectively, so neither list
 * may change while DiffUtil is running.
 */
class ChatDiffCallback(
    val oldList: List<ChatContentBaseDto>,
    val newList: List<ChatContentBaseDto>
) : DiffUtil.Callback() {

    /**
     * DiffUtil reads both sizes to bound the positions it passes to the other callbacks; the empty
     * check yields the same 0 that size would.
     */
    override fun getOldListSize(): Int {
        if (oldList.isEmpty())
            return 0
        return oldList.size
    }

    override fun getNewListSize(): Int {
        if (newList.isEmpty())
            return 0
        return newList.size
    }

    /**
     * Two MessageDto rows match only when their contentType and message.messageId agree, so a
     * different message in the same slot becomes a remove plus an insert. Rows of any other type
     * match whenever contentType is equal; for example, any two poll rows count as the same item,
     * so their differences surface as content changes, not moves.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (
                newList[newItemPosition].contentType == oldList[oldItemPosition].contentType
                && newList[newItemPosition] is MessageDto
        ) {
            // Only the new item is type-checked; the old one is cast on the premise that equal
            // contentType means the same DTO class, and otherwise this throws ClassCastException.
            val oldMessage = (oldList[oldItemPosition] as MessageDto).message
            val newMessage = (newList[newItemPosition] as MessageDto).message
            oldMessage.messageId == newMessage.messageId
        } else newList[newItemPosition].contentType == oldList[oldItemPosition].contentType
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted. Whole objects are compared
     * through toString(), so equality reaches only as far as those strings cover the shown fields,
     * plus reaction count and typeReaction. A type with no branch below, or a pair of differing
     * types, falls through to a plain contentType check, so same-typed rows of such types always
     * count as unchanged.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Content types 1-7 are items backed by a MessageDto (message plus reactions)
        return if (
            newList[newItemPosition].contentType == oldList[oldItemPosition].contentType
            && (newList[newItemPosition].contentType == 1
            || newList[newItemPosition].contentType == 2
            || newList[newItemPosition].contentType == 5
            || newList[newItemPosition].contentType == 6
            || newList[newItemPosition].contentType == 7
            || newList[newItemPosition].contentType == 3
            || newList[newItemPosition].contentType == 4
            )
        ) {
            val oldModel = oldList[oldItemPosition] as MessageDto
            val newModel = newList[newItemPosition] as MessageDto
            val oldMessage = oldModel.message
            val newMessage = newModel.message
            val oldReaction = oldModel.reaction
            val newReaction = newModel.reaction
            // A reaction added to an unchanged message still returns false here, because count
            // differs, and that difference is what sends the pair on to getChangePayload.
            oldMessage.toString() == newMessage.toString() && oldReaction.count == newReaction.count && oldReaction.typeReaction == newReaction.typeReaction
        }
        else if (newList[newItemPosition].contentType == oldList[oldItemPosition].contentType && newList[newItemPosition].contentType == 9) {
            // For type 9, besides message and reactions, only files[0].file.progress is compared,
            // so a progress step on the first file marks the row as changed.
            val oldModel = oldList[oldItemPosition] as FileGroupDto
            val newModel = newList[newItemPosition] as FileGroupDto
            val oldMessage = oldModel.message
            val newMessage = newModel.message
            val oldFile: List<ItemFileDto> = oldModel.files
            val newFile: List<ItemFileDto> = newModel.files
            val oldReaction = oldModel.reaction
            val newReaction = newModel.reaction
            // If both file lists are empty, the items count as equal. Only the first file's
            // progress is compared, so changes to later files are not detected here.
            if (oldFile.isNotEmpty() && newFile.isNotEmpty()) {
                val oldContent = oldFile[0]
                val newContent = newFile[0]
                oldMessage.toString() == newMessage.toString() && oldContent.file.progress == newContent.file.progress && oldReaction.count == newReaction.count && oldReaction.typeReaction == newReaction.typeReaction
            } else oldFile.isEmpty() && newFile.isEmpty()
        } else if (newList[newItemPosition].contentType == oldList[oldItemPosition].contentType && newList[newItemPosition].contentType == 10) {
            // Type 10 repeats the type 9 check with FileContactDto: message text, first file
            // progress and reactions.
            val oldModel = oldList[oldItemPosition] as FileContactDto
            val newModel = newList[newItemPosition] as FileContactDto
            val oldMessage = oldModel.message
            val newMessage = newModel.message
            val oldFile: List<ItemFileDto> = oldModel.files
            val newFile: List<ItemFileDto> = newModel.files
            val oldReaction = oldModel.reaction
            val newReaction = newModel.reaction

            if (oldFile.isNotEmpty() && newFile.isNotEmpty()) {
                val oldContent = oldFile[0]
                val newContent = newFile[0]
                (oldMessage.toString() == newMessage.toString() && oldContent.file.progress == newContent.file.progress) && oldContent.file.progress == newContent.file.progress && oldReaction.count == newReaction.count && oldReaction.typeReaction == newReaction.typeReaction
            } else oldFile.isEmpty() && newFile.isEmpty()
        }else if (newList[newItemPosition].contentType == oldList[oldItemPosition].contentType && newList[newItemPosition].contentType == 17) {
            // Change notices compare only the edited flag; any other field of ChangeNoticeDto is
            // ignored here.
            val oldModel = oldList[oldItemPosition] as ChangeNoticeDto
            val newModel = newList[newItemPosition] as ChangeNoticeDto
            oldModel.edited == newModel.edited
        }else if (newList[newItemPosition].contentType == oldList[oldItemPosition].contentType && newList[newItemPosition].contentType == 18) {
            // Polls compare pollMessage through toString() and do not look at reactions.
            val oldModel = oldList[oldItemPosition] as PollDto
            val newModel = newList[newItemPosition] as PollDto
            oldModel.pollMessage.toString() == newModel.pollMessage.toString()
        } else if (newList[newItemPosition].contentType == oldList[oldItemPosition].contentType && newList[newItemPosition].contentType == 19) {
            // Contact status rows compare contact through toString() plus the reaction count and
            // type.
            val oldModel = oldList[oldItemPosition] as ContactStatusDto
            val newModel = newList[newItemPosition] as ContactStatusDto
            val oldReaction = oldModel.reaction
            val newReaction = newModel.reaction
            oldModel.contact.toString() == newModel.contact.toString() && oldReaction.count == newReaction.count && oldReaction.typeReaction == newReaction.typeReaction
        } else if (newList[newItemPosition].contentType == oldList[oldItemPosition].contentType && newList[newItemPosition].contentType == 20) {
            // Name cards compare the nameCardContacts value through its toString() plus the
            // reaction count and type.
            val oldModel = oldList[oldItemPosition] as NameCardDto
            val newModel = newList[newItemPosition] as NameCardDto
            val oldReaction = oldModel.reaction
            val newReaction = newModel.reaction
            oldModel.nameCardContacts.toString() == newModel.nameCardContacts.toString() && oldReaction.count == newReaction.count && oldReaction.typeReaction == newReaction.typeReaction
        }
        else newList[newItemPosition].contentType == oldList[oldItemPosition].contentType
    }

    /**
     * DiffUtil calls this when the items match but their contents differ. A non-null result
     * reaches onBindViewHolder as a payload, and null makes the adapter rebind the row in full.
     * Changed fields go in under their own keys; when any field changed, the whole new item is
     * also attached under a fixed key.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val diffBundle = Bundle()
        // This marker entry is present in every bundle built here, so the bundle is never empty,
        // even when no field key is added.
        diffBundle.putString("getChangePayload","getChangePayload")
        // Records whether any field key was added, which decides whether the new item itself gets
        // attached.
        var isChange = false
        return if (newList[newItemPosition].contentType == oldList[oldItemPosition].contentType) {
            if (newList[newItemPosition].contentType == 1
                || newList[newItemPosition].contentType == 2
                || newList[newItemPosition].contentType == 5
                || newList[newItemPosition].contentType == 6
                || newList[newItemPosition].contentType == 7
                || newList[newItemPosition].contentType == 3
                || newList[newItemPosition].contentType == 4
            ) {
                val oldModel = oldList[oldItemPosition] as MessageDto
                val newModel = newList[newItemPosition] as MessageDto
                val oldMessage = oldModel.message
                val newMessage = newModel.message
                val oldReaction = oldModel.reaction
                val newReaction = newModel.reaction

                // Example: body goes from "hi" to "hello" with status and reactions unchanged; the
                // bundle then holds the marker, body="hello" and the new MessageDto, and no status
                // key.
                if (oldMessage.body != newMessage.body) {
                    diffBundle.putString("body", newMessage.body)
                    isChange = true
                }
                if (oldMessage.status != newMessage.status) {
                    diffBundle.putInt("status", newMessage.status)
                    isChange = true
                }

                // Reactions only set a true flag; the receiver reads the new count and type from
                // the attached item.
                if (oldReaction.count != newReaction.count || oldReaction.typeReaction != newReaction.typeReaction) {
                    diffBundle.putBoolean("reaction", true)
                    isChange = true
                }

                // The item is attached only when some key above was set, so a pair whose body,
                // status and reactions all match returns just the marker.
                if (isChange) diffBundle.putSerializable("A6Y6U", newList[newItemPosition])
                diffBundle
            } else {
                // File rows compare body, status and first-file progress. Unlike the message
                // branch, no reaction key is written here, so a change in reactions alone yields
                // the marker-only bundle.
                if (newList[newItemPosition].contentType == 9) {
                    val oldModel = oldList[oldItemPosition] as FileGroupDto
                    val newModel = newList[newItemPosition] as FileGroupDto
                    val oldMessage = oldModel.message
                    val newMessage = newModel.message
                    // files[0] is read directly here, so an empty file list returns null and the
                    // row is rebound in full.
                    if (oldModel.files.isEmpty() || newModel.files.isEmpty()) return null
                    val oldFile = oldModel.files[0]
                    val newFile = newModel.files[0]

                    if (oldMessage.body != newMessage.body) {
                        diffBundle.putString("body", newMessage.body)
                        isChange = true
                    }
                    if (oldMessage.status != newMessage.status) {
                        diffBundle.putInt("status", newMessage.status)
                        isChange = true
                    }
                    // The new first file's progress value is sent under status_file.
                    if (oldFile.file.progress != newFile.file.progress) {
                        diffBundle.putInt("status_file", newFile.file.progress)
                        isChange = true
                    }

                    if (isChange) diffBundle.putSerializable("A6Y6U", newList[newItemPosition])
                    diffBundle
                } else if (newList[newItemPosition].contentType == 10) {
                    // Type 10 writes the same keys as type 9, read from FileContactDto.
                    val oldModel = oldList[oldItemPosition] as FileContactDto
                    val newModel = newList[newItemPosition] as FileContactDto
                    val oldMessage = oldModel.message
                    val newMessage = newModel.message
                    if (oldModel.files.isEmpty() || newModel.files.isEmpty()) return null
                    val oldFile = oldModel.files[0]
                    val newFile = newModel.files[0]

                    if (oldMessage.body != newMessage.body) {
                        diffBundle.putString("body", newMessage.body)
                        isChange = true
                    }
                    if (oldMessage.status != newMessage.status) {
                        diffBundle.putInt("status", newMessage.status)
                        isChange = true
                    }
                    if (oldFile.file.progress != newFile.file.progress) {
                        diffBundle.putInt("status_file", newFile.file.progress)
                        isChange = true
                    }

                    if (isChange) diffBundle.putSerializable("A6Y6U", newList[newItemPosition])
                    diffBundle
                }else if (newList[newItemPosition].contentType == 17) {
                    // For change notices the new edited Boolean itself is sent, under
                    // change_avatar_group, together with the new item.
                    val oldModel = oldList[oldItemPosition] as ChangeNoticeDto
                    val newModel = newList[newItemPosition] as ChangeNoticeDto
                    val oldMessage = oldModel.edited
                    val newMessage = newModel.edited

                    if (oldMessage != newMessage) {
                        diffBundle.putBoolean("change_avatar_group", newMessage)
                        diffBundle.putSerializable("A6Y6U", newList[newItemPosition])
                    }

                    diffBundle
                }  else if (newList[newItemPosition].contentType == 19) {
                    val oldModel = oldList[oldItemPosition] as ContactStatusDto
                    val newModel = newList[newItemPosition] as ContactStatusDto
                    val oldMessage = oldModel.contact
                    val newMessage = newModel.contact

                    // contact may be null: the safe calls yield null, so two null contacts count
                    // as unchanged, while null against a set contact counts as a change.
                    if (oldMessage?.toString() != newMessage?.toString()) {
                        diffBundle.putBoolean("change_contact_info", true)
                        diffBundle.putSerializable("A6Y6U", newList[newItemPosition])
                    }

                    diffBundle
                } else if (newList[newItemPosition].contentType == 20) {
                    val oldModel = oldList[oldItemPosition] as NameCardDto
                    val newModel = newList[newItemPosition] as NameCardDto
                    val oldMessage = oldModel.nameCardContacts
                    val newMessage = newModel.nameCardContacts

                    // Name cards share the change_contact_info key with contact status rows, so a
                    // receiver tells them apart by the row type.
                    if (oldMessage.toString() != newMessage.toString()) {
                        diffBundle.putBoolean("change_contact_info", true)
                        diffBundle.putSerializable("A6Y6U", newList[newItemPosition])
                    }

                    diffBundle
                }else if (newList[newItemPosition].contentType == 18) {
                    // Polls always attach the new item and a poll key holding the contentType
                    // (18), because reaching here already means areContentsTheSame found the
                    // pollMessage strings different.
                    diffBundle.putSerializable("A6Y6U", newList[newItemPosition])
                    diffBundle.putInt("poll", newList[newItemPosition].contentType)
                    diffBundle
                }
                // The if chain above is a statement, so this line is the value of the whole
                // branch. It returns the same bundle object that the matching branch filled, or
                // the marker-only bundle for a type with no branch here.
                diffBundle
            }
        } else {
            // The new contentType is sent under type; because of the marker entry the bundle is
            // not empty, so the bundle is returned.
            diffBundle.putInt("type", newList[newItemPosition].contentType)
            if (diffBundle.isEmpty()) null else diffBundle
        }
    }
}

/*
 * Replaces one file entry in a chat item's file list with a new entry built from the file, its
 * message and the new status. Then it hands the same DTO to the callback through launchInScope.
 * Four content types are handled, each with the same replace step on its own DTO class. Any other
 * type leaves the DTO unchanged, but the callback still runs.
 */
package app.chat.item

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.FileContactDto as DocumentReceiveDto
import app.chat.item.dto.FileGroupDto as DocumentSendDto
import app.chat.item.dto.MediaDto as MediaReceiveDto
import app.chat.item.dto.FileStatusDto as MediaSendDto
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto

suspend fun updateStatusFileJob(
  contentDto: ChatContentBaseDto,
  file: RecentFile,
  fileMessage: Messages,
  status: Int,
  viewModel: MessageViewModel,
  callback: (ChatContentBaseDto) -> Unit,
) {
  // The contentType must match the DTO's class, since each branch casts without a check. For
  // example, type 3 must hold a MediaSendDto (FileStatusDto).
  when (contentDto.contentType) {
    3 -> {
      val dto = contentDto as MediaSendDto
      // update list file
      var files: MutableList<ItemFileDto> = dto.files
      // The list must hold an entry whose file id equals file.id. Otherwise the index stays -1,
      // and the assignment below fails.
      var index: Int = -1
      for ((counter, itemFileDto) in files.withIndex()) {
        // Matching is by id only, and the loop stops at the first hit, so only the first of any
        // duplicate ids is replaced.
        if (itemFileDto.file.id == file.id) {
          index = counter
          break
        }
      }
      val itemFileDto = ItemFileDto(
        file,
        fileMessage,
        status
      )
      // The entry is swapped in place in the DTO's own list, so the list keeps its size and order.
      files[index] = itemFileDto
      dto.files = files
    }

    9 -> {
      val dto = contentDto as DocumentSendDto
      // update list file
      var files: MutableList<ItemFileDto> = dto.files
      var index: Int = -1
      for ((counter, itemFileDto) in files.withIndex()) {
        if (itemFileDto.file.id == file.id) {
          index = counter
          break
        }
      }
      val itemFileDto = ItemFileDto(
        file,
        fileMessage,
        status
      )
      files[index] = itemFileDto
      dto.files = files
    }

    10 -> {
      val dto = contentDto as DocumentReceiveDto
      // update list file
      var files: MutableList<ItemFileDto> = dto.files
      var index: Int = -1
      for ((counter, itemFileDto) in files.withIndex()) {
        if (itemFileDto.file.id == file.id) {
          index = counter
          break
        }
      }
      val itemFileDto = ItemFileDto(
        file,
        fileMessage,
        status
      )
      files[index] = itemFileDto
      dto.files = files
    }

    4 -> {
      val dto = contentDto as MediaReceiveDto
      // update list file
      var files: MutableList<ItemFileDto> = dto.files
      var index: Int = -1
      for ((counter, itemFileDto) in files.withIndex()) {
        if (itemFileDto.file.id == file.id) {
          index = counter
          break
        }
      }
      val itemFileDto = ItemFileDto(
        file,
        fileMessage,
        status
      )
      files[index] = itemFileDto
      dto.files = files
    }
  }
  // Runs for every content type, so the caller always gets the DTO back, whether or not it was
  // changed.
  viewModel.launchInScope(UpdateStatusFileCallback(callback, contentDto))
}

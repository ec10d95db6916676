/*
 * Immutable value that pairs a chat item with a boolean isProgressClick flag and compares by value
 * over both fields.
 */
package app.chat.item;

import app.common.helpers.CommonHelpers;
import app.chat.item.dto.ChatContentBaseDto;

import kotlin.jvm.internal.Intrinsics;

public final class OpenFileData {
    public final ChatContentBaseDto chatDto;
    public final boolean isProgressClick;

    public OpenFileData(ChatContentBaseDto chatDto, boolean isProgressClick) {
        // A null item is rejected here, which lets hashCode call the item's hashCode directly.
        Intrinsics.checkNotNullParameter(chatDto, "chatDto");
        this.chatDto = chatDto;
        this.isProgressClick = isProgressClick;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        else if (!(o instanceof OpenFileData)) {
            return false;
        }

        else {
            OpenFileData other = (OpenFileData) o;

            // Equal only when the items match under areEqual and the flags are the same.
            return !(!Intrinsics.areEqual(this.chatDto, other.chatDto)) && this.isProgressClick == other.isProgressClick;
        }
    }

    @Override
    public int hashCode() {
        // The hash is the item hash times 31 plus 1 or 0; for example, item hash 10 with the flag
        // true gives 311.
        int result = this.chatDto.hashCode();

        byte progressBit = this.isProgressClick ? (byte) 1 : (byte) 0;
        return result * 31 + progressBit;
    }

    @Override
    public String toString() {
        // appendBoolChar receives the builder, the flag and the closing parenthesis, and the
        // printed label is DataOpenFileDto.
        return CommonHelpers.appendBoolChar(
                CommonHelpers.newBuilderString("DataOpenFileDto(chatDto=")
                        .append(this.chatDto).append(", isProgressClick="),
                this.isProgressClick, ')');
    }
}

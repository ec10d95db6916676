/*
 * Mutable pair of a chat content dto and an integer position, with value equality over both
 * fields. The no-argument constructor gives an InvalidDto at index -1. getItem and getPosition
 * return the same fields as getDto and getIndex.
 */
package app.chat.item;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.InvalidDto;

import kotlin.jvm.internal.Intrinsics;

public final class IndexDto {
    public ChatContentBaseDto dto;
    public int index;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexDto)) {
            return false;
        }
        IndexDto indexDto = (IndexDto) obj;
        return Intrinsics.areEqual(this.dto, indexDto.dto) && this.index == indexDto.index;
    }

    @Override
    public int hashCode() {
        // Multiplies the dto hash by 31 and adds the index hash, using the same two fields that
        // equals compares.
        return (this.dto.hashCode() * 31) + Integer.hashCode(this.index);
    }

    @Override
    public String toString() {
        return "IndexDto(dto=" + this.dto + ", index=" + this.index + ')';
    }

    // Bit 1 of the mask replaces the dto with an InvalidDto, bit 2 the index with -1
    public IndexDto(ChatContentBaseDto chatContentBaseDto, int i, int i2) {
        if ((i2 & 1) != 0) {
            chatContentBaseDto = new InvalidDto();
        }
        // When bit 1 is clear, a null dto throws here.
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "dto");
        int index = (i2 & 2) != 0 ? -1 : i;
        this.dto = chatContentBaseDto;
        this.index = index;
    }

    public IndexDto() { 
		// Mask 3 sets both bits, so the null dto and the index 0 are both replaced. The result is
		// an InvalidDto at index -1.
		this(null, 0, 3);
	}

    public final ChatContentBaseDto getDto() {
        return this.dto;
    }

    public final int getIndex() {
        return this.index;
    }

    // The names the chat screen uses for the row and its position.
    public ChatContentBaseDto getItem() {
        return dto;
    }

    public int getPosition() {
        return index;
    }
}

/*
 * A content item whose type code is -1, returned directly rather than through MessageDto.getType.
 */
package app.chat.item.dto;

public final class InvalidDto extends ChatContentBaseDto {
    @Override
    public int getContentType() {
        return -1;
    }
}

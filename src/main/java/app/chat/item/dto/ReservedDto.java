/*
 * A content item with the fixed type code 16, returned directly by getContentType.
 */
package app.chat.item.dto;

public final class ReservedDto extends ChatContentBaseDto {
    @Override
    public int getContentType() {
        return 16;
    }
}

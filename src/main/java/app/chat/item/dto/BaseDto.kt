/*
 * Root type for chat list items, giving every subclass a public shallow copy through Object.clone.
 */
package app.chat.item.dto

/**
 * 聊天界面上的基础项
 */
open class BaseDto : Cloneable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): BaseDto {
        return super.clone() as BaseDto
    }
}

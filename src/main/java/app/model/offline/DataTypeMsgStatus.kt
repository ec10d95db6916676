/*
 * Pairs a message identity with a viewer and gives the class value equality over both strings.
 */
package app.model.offline

import java.util.Objects

class DataTypeMsgStatus {
    var msgIdentity: String = ""
    var viewer: String = ""
    /**
     * Two instances are equal when both msgIdentity and viewer are equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        val dataTypeMsgStatus = obj as DataTypeMsgStatus
        if (if (msgIdentity != null) msgIdentity != dataTypeMsgStatus.msgIdentity else dataTypeMsgStatus.msgIdentity != null) return false
        return if (viewer != null) viewer == dataTypeMsgStatus.viewer else dataTypeMsgStatus.viewer == null
    }

    override fun hashCode(): Int {
        // Covers the same two fields as equals. Changing either field changes the hash, so an
        // instance used as a set entry or map key should not be mutated.
        return Objects.hash(msgIdentity, viewer)
    }

    override fun toString(): String {
        return "DataTypeMsgStatus{" +
                "msgIdentity='" + msgIdentity + '\'' +
                ", viewer='" + viewer + '\'' +
                '}'
    }
}

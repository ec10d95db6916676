/*
 * Immutable value that holds a boolean result, a chat item and its stored message, and compares by
 * value over all three fields. The constructor rejects a null item or message, which lets hashCode
 * call their hashCode without null checks.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;

import app.common.helpers.CommonHelpers;
import app.chat.item.dto.ChatContentBaseDto;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteSaveMsgData {
    public final boolean result;
    public final ChatContentBaseDto dto;
    public final Messages currentMsg;

    public DeleteSaveMsgData(final boolean result, final ChatContentBaseDto dto, final Messages currentMsg) {
        Intrinsics.checkNotNullParameter(dto, "dto");
        Intrinsics.checkNotNullParameter(currentMsg, "currentMsg");
        this.result = result;
        this.dto = dto;
        this.currentMsg = currentMsg;
    }

    public final Messages getCurrentMsg() {
        return this.currentMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        else if (!(o instanceof DeleteSaveMsgData)) {
            return false;
        }

        else {
            DeleteSaveMsgData other = (DeleteSaveMsgData) o;
            // Fields are compared in the order result, dto, currentMsg, and the first mismatch
            // returns false.
            if (this.result != other.result) {
                return false;
            }

            else if (!Intrinsics.areEqual(this.dto, other.dto)) {
                return false;
            }

            else if (!Intrinsics.areEqual(this.currentMsg, other.currentMsg)) {
                return false;
            }

            else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash counts result as 1 or 0, multiplies by 31 and adds the dto hash, then
        // multiplies by 31 again and adds the message hash. For example, true with hashes 2 and 5
        // gives (1*31+2)*31+5 = 1028.
        byte resultBit = this.result ? (byte) 1 : (byte) 0;
        int prime = 31;
        int result;
        result = resultBit * prime + this.dto.hashCode();
        prime = 31;
        return result * prime + this.currentMsg.hashCode();
    }

    @Override
    public String toString() {
        // The label printed is DataDeleteSaveMsg, not the class name.
        return CommonHelpers.newBuilderString("DataDeleteSaveMsg(result=").append(this.result).append(", dto=").append(this.dto).append(", currentMsg=").append(this.currentMsg).append(')').toString();
    }
}

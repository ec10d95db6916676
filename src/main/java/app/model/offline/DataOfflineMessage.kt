/*
 * Holds one offline message record. It overrides equals and hashCode because data is a ByteArray,
 * which default data-class equality would compare by reference.
 */
package app.model.offline

data class DataOfflineMessage(
    var toUri: String,
    var data: ByteArray,
    var cmd: Int,
    var messageId: Int,
    var messageIdentity: String,
    var time: Long,
    var push: Int,
    var notifyType: String,
    var convIdentify: String
) {
    /**
     * Two records are equal only when all nine fields match, with data compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DataOfflineMessage

        if (toUri != other.toUri) return false
        if (!data.contentEquals(other.data)) return false
        if (cmd != other.cmd) return false
        if (messageId != other.messageId) return false
        if (messageIdentity != other.messageIdentity) return false
        if (time != other.time) return false
        if (push != other.push) return false
        if (notifyType != other.notifyType) return false
        if (convIdentify != other.convIdentify) return false

        return true
    }

    override fun hashCode(): Int {
        var result = toUri.hashCode()
        // contentHashCode keeps equal arrays hashing alike. This keeps hashCode consistent with
        // equals for sets and maps. Each field is folded in with the multiplier 31.
        result = 31 * result + data.contentHashCode()
        result = 31 * result + cmd
        result = 31 * result + messageId
        result = 31 * result + messageIdentity.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + push
        result = 31 * result + notifyType.hashCode()
        result = 31 * result + convIdentify.hashCode()
        return result
    }
}

/*
 * Forwards an id and items to a SessionTimestamp.SessionTimestampBuilder, then returns build's
 * result cast to SessionTimestamp.
 */
package ad.proto

class ItemDsl private constructor(private val builder: SessionTimestamp.SessionTimestampBuilder) {
    fun addItem(value: com.google.protobuf.d0_2) { builder.jF345(value) }

    fun build(): SessionTimestamp = builder.build() as SessionTimestamp

    fun setId(id: Long) { builder.JDJI344(id) }

    companion object {
        fun wrap(builder: SessionTimestamp.SessionTimestampBuilder): ItemDsl = ItemDsl(builder)
    }
}

/*
 * Sets a Store and a Config on a DeviceInfo.Builder and returns its build result cast to
 * DeviceInfo.
 */
package ad.proto

class RecordDsl private constructor(private val builder: DeviceInfo.Builder) {
    fun setStore(value: Store) { builder.jF345(value) }

    fun build(): DeviceInfo = builder.build() as DeviceInfo

    fun setConfig(value: Config) { builder.JDJI344(value) }

    companion object {
        fun wrap(builder: DeviceInfo.Builder): RecordDsl = RecordDsl(builder)
    }
}

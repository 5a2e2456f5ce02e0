/*
 * Wraps a Settings2.SettingsBuilder with ten setters, each forwarding its argument to a distinct
 * builder method, and build casts the result to Settings2.
 */
package ad.proto

class SettingsDsl private constructor(private val builder: Settings2.SettingsBuilder) {
    /**
     * setBlob, setData, setRawBlob and setExtra all accept the same protobuf type, so only the
     * method name decides which builder field gets the value.
     */
    fun setBlob(value: com.google.protobuf.w0pjf2Y5H270) { builder.G9i1349(value) }

    fun setFlag(value: Flag) { builder.OM350(value) }

    fun setConfig(value: Config) { builder.pI348(value) }

    fun setData(value: com.google.protobuf.w0pjf2Y5H270) { builder.GHn352(value) }

    fun setLimit(value: LoadRequestsConfig) { builder.g353(value) }

    fun setRawBlob(value: com.google.protobuf.w0pjf2Y5H270) { builder.K357(value) }

    fun setExtra(value: com.google.protobuf.w0pjf2Y5H270) { builder.JDJI344(value) }

    fun setToken(value: Token) { builder.jF345(value) }

    fun build(): Settings2 = builder.build() as Settings2

    fun setStore(value: Store) { builder.z356(value) }

    fun setHost(value: String) { builder.Xj4355(value) }

    companion object {
        fun wrap(builder: Settings2.SettingsBuilder): SettingsDsl = SettingsDsl(builder)
    }
}

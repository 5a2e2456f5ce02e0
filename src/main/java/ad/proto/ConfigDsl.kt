/*
 * Wraps a Config.ConfigBuilder.Companion so callers can set ten typed values through named
 * setters. Each setter forwards its argument unchanged to its own builder method, and build
 * returns the finished value.
 */
package ad.proto

class ConfigDsl private constructor(private val builder: Config.ConfigBuilder.Companion) {
    fun setRatio(ratio: Double) { builder.G9i1349(ratio) }
    fun setLocked(locked: Boolean) { builder.z356(locked) }
    fun setScore(score: Double) { builder.K357(score) }
    fun setEnabled(enabled: Boolean) { builder.JDJI344(enabled) }
    fun setCount(count: Int) { builder.g353(count) }
    fun setActive(active: Boolean) { builder.OM350(active) }
    fun setTimestamp(timestamp: Long) { builder.pI348(timestamp) }
    fun setLimit(limit: Int) { builder.Xj4355(limit) }
    fun setSize(size: Long) { builder.jF345(size) }
    fun setVisible(visible: Boolean) { builder.GHn352(visible) }

    /**
     * The cast makes a builder result of any other runtime type throw ClassCastException here, not
     * later at the caller.
     */
    fun build(): Config.ConfigBuilder = builder.build() as Config.ConfigBuilder

    companion object {
        fun wrap(builder: Config.ConfigBuilder.Companion): ConfigDsl = ConfigDsl(builder)
    }
}

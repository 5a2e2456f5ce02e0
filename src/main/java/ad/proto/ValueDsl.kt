/*
 * ValueBuilder wraps a Config.ConfigListBuilder. Its fifteen setters each forward one value to a
 * distinct builder method, and build returns the result cast to Config.
 */
package ad.proto

object ValueDsl {
    class ValueBuilder private constructor(private val builder: Config.ConfigListBuilder) {
        fun setIndex(index: Int) { builder.G9i1349(index) }
        fun setTotal(total: Long) { builder.g353(total) }
        fun setPending(pending: Boolean) { builder.K357(pending) }
        fun setCode(code: String) { builder.BH359(code) }
        fun setUnit(unit: String) { builder.G358(unit) }
        fun setEnabled2(enabled: Boolean) { builder.YU362(enabled) }
        fun setScale(scale: Double) { builder.pI348(scale) }
        fun setNote(note: String) { builder.u360(note) }
        fun setReady(ready: Boolean) { builder.z356(ready) }
        fun setDone(done: Boolean) { builder.jF345(done) }

        /**
         * Casting to Config lets this result go straight into setters that take a Config, such as
         * RecordDsl.setConfig and SettingsDsl.setConfig.
         */
        fun build(): Config = builder.build() as Config

        fun setStart(start: Long) { builder.GHn352(start) }
        fun setValue(value: Value) { builder.OM350(value) }
        fun setEnd(end: Long) { builder.UvT361(end) }
        fun setHeader(header: String) { builder.Xj4355(header) }
        /**
         * The parameter is a Config.ConfigBuilder, the type ConfigDsl.build returns, so a
         * ConfigDsl result can be nested here before this builder is built.
         */
        fun setConfig(config: Config.ConfigBuilder) { builder.JDJI344(config) }

        companion object {
            fun wrap(builder: Config.ConfigListBuilder): ValueBuilder = ValueBuilder(builder)
        }
    }
}

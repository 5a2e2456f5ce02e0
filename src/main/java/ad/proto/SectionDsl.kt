/*
 * Wraps a SectionListItemBuilder, and each setter forwards one message to its own builder method.
 * build returns a Section.SectionListBuilder, the type that ListItemBuilder.addSection accepts.
 */
package ad.proto

class SectionDsl private constructor(private val builder: Section.SectionListBuilder.SectionListItemBuilder) {
    fun setTag(value: DeviceInfo) { builder.G9i1349(value) }

    fun setOption(value: Option) { builder.OM350(value) }

    /**
     * The parameter types do not follow the setter names: setCount takes a BatchConfig and setTag
     * takes a DeviceInfo.
     */
    fun setCount(value: BatchConfig) { builder.pI348(value) }

    fun setRange(value: VersionedContent2) { builder.g353(value) }

    fun setMarker(value: Marker) { builder.jF345(value) }

    fun build(): Section.SectionListBuilder = builder.build() as Section.SectionListBuilder

    fun setSettings(value: Settings2) { builder.GHn352(value) }

    fun setField(value: Field) { builder.JDJI344(value) }

    companion object {
        fun wrap(builder: Section.SectionListBuilder.SectionListItemBuilder): SectionDsl = SectionDsl(builder)
    }
}

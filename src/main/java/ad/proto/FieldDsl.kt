/*
 * Wraps a Section.FieldSection.FieldSectionBuilder: each setter hands its value straight to one
 * builder method, and build casts the result to Section.FieldSection.
 */
package ad.proto

class FieldDsl private constructor(private val builder: Section.FieldSection.FieldSectionBuilder) {
    fun setValueData(value: com.google.protobuf.d0_2) { builder.G9i1349(value) }

    fun setRaw(value: com.google.protobuf.w0pjf2Y5H270) { builder.OM350(value) }

    fun setMeta(value: Meta) { builder.pI348(value) }

    fun setStamp(value: AdOptions) { builder.jF345(value) }

    fun build(): Section.FieldSection = builder.build() as Section.FieldSection

    fun setItemRef(value: SessionTimestamp) { builder.GHn352(value) }

    /**
     * setDescriptor and setValueData take the same type but reach different builder methods, so
     * swapping the calls sets the other field without any error.
     */
    fun setDescriptor(value: com.google.protobuf.d0_2) { builder.JDJI344(value) }

    companion object {
        fun wrap(builder: Section.FieldSection.FieldSectionBuilder): FieldDsl = FieldDsl(builder)
    }
}

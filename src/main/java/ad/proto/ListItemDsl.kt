/*
 * ListItemBuilder holds one Section.SectionBuilder, forwards finished FieldSection and
 * SectionListBuilder values to it, and casts build's result to Section.
 */
package ad.proto

object ListItemDsl {
    class ListItemBuilder private constructor(private val builder: Section.SectionBuilder) {
        fun addField(value: Section.FieldSection) { builder.jF345(value) }

        fun build(): Section = builder.build() as Section

        fun addSection(value: Section.SectionListBuilder) { builder.JDJI344(value) }

        companion object {
            fun wrap(builder: Section.SectionBuilder): ListItemBuilder = ListItemBuilder(builder)
        }
    }
}

/*
 * Named setters pass a name string and a Text value to a Label.LabelBuilder, and build returns the
 * builder's result cast to Label.
 */
package ad.proto

class EntryDsl private constructor(private val builder: Label.LabelBuilder) {
    fun setName(value: String) { builder.jF345(value) }

    fun build(): Label = builder.build() as Label

    fun setText(value: Text) { builder.JDJI344(value) }

    companion object {
        fun wrap(builder: Label.LabelBuilder): EntryDsl = EntryDsl(builder)
    }
}

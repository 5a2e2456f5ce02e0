/*
 * Sets one string on a Page.PageBuilder and returns build's result cast to Page.
 */
package ad.proto

class LabelDsl private constructor(private val builder: Page.PageBuilder) {
    fun build(): Page = builder.build() as Page

    fun setLabelText(value: String) { builder.JDJI344(value) }

    companion object {
        fun wrap(builder: Page.PageBuilder): LabelDsl = LabelDsl(builder)
    }
}

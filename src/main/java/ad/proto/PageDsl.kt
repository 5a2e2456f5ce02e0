/*
 * Wraps a Page2.Page2Builder: each setter hands its argument to one builder method, and build
 * casts the result to Page2.
 */
package ad.proto

class PageDsl private constructor(private val builder: Page2.Page2Builder) {
    fun setItem(value: SessionTimestamp) { builder.G9i1349(value) }

    fun setCaption(value: String) { builder.OM350(value) }

    fun setAttachment(value: com.google.protobuf.w0pjf2Y5H270) { builder.pI348(value) }

    fun setIndexValue(index: Int) { builder.jF345(index) }

    fun build(): Page2 = builder.build() as Page2

    /**
     * setItem and setItemRef both take a SessionTimestamp but call different builder methods.
     * setAttachment and setBody do the same for their shared type.
     */
    fun setItemRef(value: SessionTimestamp) { builder.GHn352(value) }

    fun setBody(value: com.google.protobuf.w0pjf2Y5H270) { builder.JDJI344(value) }

    companion object {
        fun wrap(builder: Page2.Page2Builder): PageDsl = PageDsl(builder)
    }
}

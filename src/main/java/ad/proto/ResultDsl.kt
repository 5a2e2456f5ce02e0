/*
 * Forwards one payload to a Root.RootBuilder and returns build's result cast to Root.
 */
package ad.proto

class ResultDsl private constructor(private val builder: Root.RootBuilder) {
    fun build(): Root = builder.build() as Root

    fun setPayload(value: com.google.protobuf.w0pjf2Y5H270) { builder.JDJI344(value) }

    companion object {
        fun wrap(builder: Root.RootBuilder): ResultDsl = ResultDsl(builder)
    }
}

/*
 * StoreBuilder wraps a Store.StoreListBuilder and forwards each scalar, string or nested
 * StoreMessageBuilder to its own builder method. The stores property exposes the builder's list
 * through FJ264. The member extension addAllStores can only be called inside a StoreBuilder scope
 * on an FJ264<String, Any> receiver, as in stores.addAllStores(list). That receiver goes unused,
 * and the values go straight to the builder.
 */
package ad.proto

import s0.FJ264

object StoreListDsl {
    class StoreBuilder private constructor(private val builder: Store.StoreListBuilder) {
        fun setFlag(flag: Boolean) { builder.G9i1349(flag) }
        fun setTitle(title: String) { builder.yTOz367(title) }
        /** Adds all [values] to the stores list. */
        fun FJ264<String, Any>.addAllStores(values: Iterable<String>) { builder.JDJI344(values) }

        /**
         * The cast fails with ClassCastException if the builder returns anything other than a
         * Store.
         */
        fun build(): Store = builder.build() as Store

        fun setRevision(revision: Long) { builder.urk365(revision) }
        fun setLabel(label: String) { builder.OM350(label) }
        fun setStore(store: Store.StoreMessageBuilder) { builder.pI348(store) }
        fun setWeight(weight: Long) { builder.g353(weight) }
        fun setAlias(alias: String) { builder.z356(alias) }
        fun setKey(key: String) { builder.K357(key) }
        fun setOwner(owner: String) { builder.G358(owner) }
        fun setRegion(region: String) { builder.BH359(region) }
        fun setHost(host: String) { builder.GHn352(host) }
        fun setPriority(priority: Int) { builder.YU362(priority) }
        fun setHidden(hidden: Boolean) { builder.u360(hidden) }
        fun setCapacity(capacity: Int) { builder.lp364(capacity) }
        fun setSource(source: String) { builder.Xj4355(source) }
        fun setRetries(retries: Int) { builder.JrM363(retries) }
        fun setOffset(offset: Long) { builder.iBu366(offset) }
        fun setDepth(depth: Int) { builder.UvT361(depth) }

        /**
         * Each read builds a new FJ264 around whatever builder.jF345() returns at that moment.
         */
        val stores: FJ264<String, Any>
            get() = FJ264(builder.jF345())

        companion object {
            fun wrap(builder: Store.StoreListBuilder): StoreBuilder = StoreBuilder(builder)
        }
    }
}

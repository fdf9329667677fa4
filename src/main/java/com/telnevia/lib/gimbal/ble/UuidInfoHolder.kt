package com.telnevia.lib.gimbal.ble

/**
 * Map view, keyed by [UuidInfo.key], of the one [UuidInfo] store [UuidHelper.uuidInfos]; used by
 * the deprecated XML loader. Writes go straight to that store, so either loader feeds the UUID
 * look-ups. [MutableMap.entries] is a snapshot: removing from it does not change the store (use
 * [MutableMap.remove] or [MutableMap.clear]).
 */
object UuidInfoHolder {
    private val map = object : AbstractMutableMap<Int, UuidInfo>() {
        private val store get() = UuidHelper.uuidInfos

        override fun put(key: Int, value: UuidInfo): UuidInfo? = synchronized(store) {
            val old = store.get(key)
            store.put(key, value)
            old
        }

        override fun get(key: Int): UuidInfo? = synchronized(store) { store.get(key) }

        override fun containsKey(key: Int): Boolean = get(key) != null

        override fun remove(key: Int): UuidInfo? = synchronized(store) {
            val old = store.get(key)
            store.remove(key)
            old
        }

        override fun clear() = synchronized(store) { store.clear() }

        override val size: Int
            get() = synchronized(store) { store.size() }

        override val entries: MutableSet<MutableMap.MutableEntry<Int, UuidInfo>>
            get() = synchronized(store) {
                val copy = LinkedHashMap<Int, UuidInfo>()
                for (i in 0 until store.size()) {
                    copy[store.keyAt(i)] = store.valueAt(i)
                }
                copy.entries
            }
    }

    @JvmStatic
    fun infos(): MutableMap<Int, UuidInfo> = map
}

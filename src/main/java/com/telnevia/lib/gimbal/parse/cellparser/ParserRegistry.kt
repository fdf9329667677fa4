package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * One cell parser instance per class, created through its (Gimbal, GimbalDevice, Cache)
 * constructor. Each lookup rebinds the given cache, so after Parser.resetCache() the cached
 * instances write into the new cache.
 */
internal class ParserRegistry {
    private val parsers = HashMap<Class<*>, CellParser>()

    @Synchronized
    fun getParser(clazz: Class<*>, gimbal: Gimbal, device: GimbalDevice, cache: Cache): CellParser {
        var parser = parsers[clazz]
        if (parser == null || parser.gimbal !== gimbal || parser.device !== device) {
            parser = clazz.getDeclaredConstructor(Gimbal::class.java, GimbalDevice::class.java, Cache::class.java)
                .apply { isAccessible = true }
                .newInstance(gimbal, device, cache) as CellParser
            parsers[clazz] = parser
        }
        parser.cache = cache
        return parser
    }
}

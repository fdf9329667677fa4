/*
 * Acts as the process-wide entry point for the gimbal SDK: it wires a logger, executor, poster and
 * observer hub from a builder, keeps the plugged communicators in order, and maps device ids to
 * their parsers. Callers must pass an Application to initialize before plugCommunicator, which
 * runs a native check and lists a CommunicatorHolder. The first holder plugged into an empty list
 * is enabled, and setCommunicatorEnabled and removeCommunicator move that flag. Device queries
 * look up the parser by device id and fall back to fresh default objects when none is registered.
 */
package com.telnevia.lib.gimbal

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import cn.wandersnail.commons.observer.Observable
import cn.wandersnail.commons.observer.Observer
import cn.wandersnail.commons.poster.MethodInfo
import cn.wandersnail.commons.poster.PosterDispatcher
import cn.wandersnail.commons.poster.ThreadMode
import com.telnevia.lib.gimbal.data.State
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.EventPublisher
import com.telnevia.lib.gimbal.event.InternalObservable
import com.telnevia.lib.gimbal.factory.ControllerFactory
import com.telnevia.lib.gimbal.factory.ExtensionRequesterFactory
import com.telnevia.lib.gimbal.factory.UpdaterFactory
import com.telnevia.lib.gimbal.factory.impl.DefaultControllerFactory
import com.telnevia.lib.gimbal.factory.impl.DefaultExtensionRequesterFactory
import com.telnevia.lib.gimbal.factory.impl.DefaultUpdaterFactory
import com.telnevia.lib.gimbal.mgr.FirmwareManager
import com.telnevia.lib.gimbal.mgr.impl.DefaultFirmwareManager
import com.telnevia.lib.gimbal.parse.Parser
import com.telnevia.lib.gimbal.property.PropertiesHolder
import com.telnevia.lib.gimbal.request.JoystickReverseHandler
import com.telnevia.lib.gimbal.request.RequestProcessor
import com.telnevia.lib.gimbal.request.RequesterProvider
import com.telnevia.lib.gimbal.request.impl.DefaultRequesterProvider
import com.telnevia.lib.gimbal.transport.Communicator
import com.telnevia.lib.gimbal.transport.CommunicatorHolder
import com.telnevia.lib.gimbal.transport.GimbalConnection
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.GimbalLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Keep
class Gimbal(builder: GimbalBuilder) {
    companion object {
        const val TAG = "Gimbal"
        const val SDK_EXPIRES = -1L
        @JvmField
        var internalInstance: Gimbal? = null
        /**
         * Shared by every no-arg construction; instance builds at most one of those while the
         * field stays set.
         */
        private val defaultBuilder = GimbalBuilder()
        /**
         * The library must load before checkSecurityInitStatus can run. No instance is built here,
         * so GimbalBuilder.build() can still create the first one (the SDK version is logged by
         * the constructor instead).
         */
        init {
            System.loadLibrary("gimbalsdk")
        }

        /**
         * Function form of [instance] for callers that write Gimbal.getInstance().
         */
        @JvmStatic
        fun getInstance(): Gimbal = instance

        val instance: Gimbal
            /**
             * Renamed so the JVM getter does not clash with the getInstance() function above,
             * which has the same signature.
             */
            @JvmName("currentInstance")
            get() {
                // The outer test skips locking once an instance exists; the inner test repeats it
                // because another thread may have built one while this thread waited for the lock.
                if (internalInstance == null) {
                    synchronized(Gimbal::class.java) {
                        if (internalInstance == null) {
                            internalInstance = Gimbal()
                        }
                    }
                }
                return internalInstance!!
            }

        /**
         * Returns a new GimbalBuilder on every read, so settings made on one read are not seen by
         * the next.
         */
        val builder: GimbalBuilder
            get() = GimbalBuilder()

        val sdkBuildTime: String
            get() = try {
                // Reads a static field by reflection; any failure, such as a missing field or a
                // value that is not a String, yields an empty string instead of an exception.
                val field = BuildInfo::class.java.getDeclaredField("BUILD_TIME")
                field.isAccessible = true
                field[null] as String
            } catch (e: Throwable) {
                ""
            }

        val sdkVersion: String
            get() = try {
                val field = BuildInfo::class.java.getDeclaredField("SDK_VERSION")
                field.isAccessible = true
                field[null] as String
            } catch (e: Throwable) {
                ""
            }
    }

    /**
     * When the builder supplies an observable, poster and executorService come from it, so all
     * dispatch shares one pool.
     */
    val poster: PosterDispatcher
    val logger: GimbalLogger
    val executorService: ExecutorService
    @set:JvmName("assignJoystickReverseHandler")
    var joystickReverseHandler: JoystickReverseHandler? = null
    internal val publisher: EventPublisher
    internal val requestProcessor: RequestProcessor
    internal val internalObservable = InternalObservable(this)
    private val observable: Observable
    // Looked up from data threads while connections add and remove parsers.
    private val parsers: MutableMap<String, Parser> = ConcurrentHashMap()
    private val connections: ConcurrentHashMap<String, GimbalConnection> = ConcurrentHashMap()
    // Read from parser and transport threads while plug/remove change it.
    private val communicatorHolders: MutableList<CommunicatorHolder> = CopyOnWriteArrayList()
    /**
     * Null until initialize; context and plugCommunicator throw while it is null.
     */
    private var application: Application? = null
    /**
     * Cached by getRequesterProvider and replaced there only.
     */
    internal var requesterProvider: RequesterProvider? = null
        private set

    init {
        logger = if (builder.logger == null) {
            GimbalLogger(TAG)
        } else builder.logger!!
        // Used only when the builder gives no observable, because a supplied observable brings its
        // own poster.
        val methodDefaultThreadMode = if (builder.methodDefaultThreadMode == null) {
            ThreadMode.BACKGROUND
        } else builder.methodDefaultThreadMode!!
        if (builder.observable != null) {
            observable = builder.observable!!
            poster = observable.posterDispatcher
            executorService = poster.executorService
        } else {
            executorService = if (builder.executorService == null) {
                Executors.newCachedThreadPool()
            } else builder.executorService!!
            poster = PosterDispatcher(executorService, methodDefaultThreadMode)
            observable = Observable(poster, builder.isObserveAnnotationRequired)
        }
        publisher = EventPublisher(observable)
        // Shares the executor chosen above, so requests run on the same pool as event dispatch.
        requestProcessor = RequestProcessor(this, executorService)
        // Runs on every construction; version and build time appear empty if reflection failed.
        logger.log(Log.INFO, "gimbal-core：SDK版本 = $sdkVersion，编译时间：${sdkBuildTime}")
    }

    private constructor() : this(defaultBuilder)

    /**
     * Native method from the library loaded in the companion init; plugCommunicator calls it
     * before creating each new holder.
     */
    private external fun checkSecurityInitStatus()

    @Synchronized
    internal fun addParser(parser: Parser) {
        // A parser for an id that is already mapped replaces the old one.
        val id = parser.device.id
        parsers[id] = parser
    }

    /**
     * A null device or an id with no parser does nothing.
     */
    fun clearCache(device: GimbalDevice?) {
        val parser = if (device == null) {
            null
        } else parsers[device.id]
        parser?.resetCache()
    }

    /**
     * Property form of [getAvailableCommunicatorHolder].
     */
    val availableCommunicatorHolder: CommunicatorHolder?
        @JvmName("availableCommunicatorHolder")
        get() = getAvailableCommunicatorHolder()

    /**
     * Returns the first enabled holder in plug order; null when nothing is plugged or none is
     * enabled.
     */
    fun getAvailableCommunicatorHolder(): CommunicatorHolder? {
        for (holder in communicatorHolders) {
            if (holder.enabled) {
                return holder
            }
        }
        return null
    }

    fun getCache(device: GimbalDevice): Cache {
        val parser = parsers[device.id]
        // Returns a clone so callers cannot change the parser's live cache; getRealCache hands out
        // the live object instead.
        return parser?.cache?.clone() ?: Cache(device)
    }

    fun getCommunicatorHolder(clazz: Class<out Communicator>): CommunicatorHolder? {
        for (holder in communicatorHolders) {
            // Compares class names exactly, so a communicator of a subclass of clazz does not
            // match.
            if (holder.communicator.javaClass.name == clazz.name) {
                return holder
            }
        }
        return null
    }

    val config: Config
        get() {
            val holder = getAvailableCommunicatorHolder()
            // Falls back to a fresh Config when no holder is enabled.
            return holder?.config ?: Config()
        }

    internal val connectionMap: ConcurrentHashMap<String, GimbalConnection>
        get() = connections

    val context: Context
        get() {
            return application ?: throw RuntimeException("The SDK has not been initialized, make sure to call initialize(Application, String) first.")
        }

    val controllerFactory: ControllerFactory
        get() = DefaultControllerFactory()

    val extensionRequesterFactory: ExtensionRequesterFactory
        @JvmName("extensionRequesterFactory")
        get() = getExtensionRequesterFactory()

    fun getExtensionRequesterFactory(): ExtensionRequesterFactory {
        return DefaultExtensionRequesterFactory()
    }

    fun getFirmwareManager(device: GimbalDevice): FirmwareManager {
        return DefaultFirmwareManager(this, device)
    }

    internal fun getParser(device: GimbalDevice): Parser? = parsers[device.id]

    /**
     * Uses the enabled holder's communicator; with no such holder, or no match, a fresh
     * PropertiesHolder is returned.
     */
    val propertiesHolder: PropertiesHolder
        get() {
            val holder = getAvailableCommunicatorHolder()
            val communicator = holder?.communicator
            return if (communicator == null) {
                PropertiesHolder()
            } else getPropertiesHolder(communicator) ?: PropertiesHolder()
        }

    fun getPropertiesHolder(communicator: Communicator): PropertiesHolder? {
        for (holder in communicatorHolders) {
            if (holder.communicator == communicator) {
                return holder.propertiesHolder
            }
        }
        return null
    }

    internal fun getRealCache(device: GimbalDevice): Cache {
        val parser = parsers[device.id]
        return parser?.cache ?: Cache(device)
    }

    // Reuses the cached provider while the device and its connection state are unchanged
    fun getRequesterProvider(device: GimbalDevice?): RequesterProvider {
        // The provider is rebuilt when none exists, the device differs by equals, or its
        // connection state changed; e.g. the same device moving to another connection state gets a
        // new DefaultRequesterProvider, while a null device with a cached null-device provider
        // reuses it.
        if (requesterProvider == null || device != requesterProvider!!.device || device?.gimbalConnectionState != requesterProvider!!.device?.gimbalConnectionState) {
            requesterProvider = DefaultRequesterProvider(device)
        }
        return requesterProvider!!
    }

    fun getState(device: GimbalDevice): State {
        val parser = parsers[device.id]
        return parser?.state ?: State()
    }

    val updaterFactory: UpdaterFactory
        get() = DefaultUpdaterFactory()

    fun initialize(application: Application) {
        this.application = application
    }

    fun isCommunicatorPlugged(communicator: Communicator): Boolean {
        // Linear scan using equals; duplicates cannot arise because plugCommunicator returns early
        // for a communicator already listed.
        var index = -1
        for ((i, holder) in communicatorHolders.withIndex()) {
            if (holder.communicator == communicator) {
                index = i
                break
            }
        }
        return index != -1
    }

    fun isObserverRegistered(observer: Observer): Boolean = observable.isRegistered(observer)

    fun notifyObservers(info: MethodInfo) {
        observable.notifyObservers(info)
    }

    /**
     * Synchronized so two threads plugging the same communicator cannot both pass the
     * isCommunicatorPlugged check and list it twice.
     */
    @Synchronized
    fun plugCommunicator(communicator: Communicator) {
        if (application == null) {
            throw RuntimeException("The SDK has not been initialized, make sure to call initialize(Application, String) first.")
        }
        if (isCommunicatorPlugged(communicator)) return
        checkSecurityInitStatus()
        val holder = CommunicatorHolder(this, application!!, observable, communicator)
        // Only a holder added to an empty list is enabled here, so availableCommunicatorHolder has
        // a result as soon as one communicator is plugged.
        if (communicatorHolders.isEmpty()) {
            holder.enabled = true
        }
        communicatorHolders.add(holder)
        // Loaded only once the holder is listed, so BleConfig.onConfigLoaded finds its properties.
        holder.loadProperties()
    }

    fun registerObserver(observer: Observer) {
        observable.registerObserver(observer)
    }

    @Synchronized
    fun removeAllCommunicators() {
        // Clears requests with the same null argument removeCommunicator uses when the last holder
        // goes, then drops all holders.
        requestProcessor.clearRequests(null)
        communicatorHolders.clear()
    }

    @Synchronized
    fun removeCommunicator(communicator: Communicator) {
        var index = -1
        for ((i, holder) in communicatorHolders.withIndex()) {
            if (holder.communicator == communicator) {
                index = i
                break
            }
        }
        // Removing a communicator that is not plugged is a no-op.
        if (index == -1) return
        val holder = communicatorHolders.removeAt(index)
        // With holders [A enabled, B], removing A enables B; removing a disabled holder leaves the
        // flags as they were, and removing the last one clears pending requests.
        if (communicatorHolders.isEmpty()) {
            requestProcessor.clearRequests(null)
        } else if (holder.enabled) {
            communicatorHolders[0].enabled = true
        }
    }

    @Synchronized
    internal fun removeParser(devId: String): Parser? = parsers.remove(devId)

    fun setCommunicatorEnabled(communicator: Communicator) {
        // For a plugged communicator, exactly its holder ends up enabled and every other holder
        // disabled; an unplugged one changes nothing.
        if (isCommunicatorPlugged(communicator)) {
            for (holder in communicatorHolders) {
                holder.enabled = holder.communicator == communicator
            }
        }
    }

    var isLogEnabled: Boolean
        get() = logger.isEnabled
        set(enable) {
            logger.isEnabled = enable
            // Forwards the flag only to communicators plugged now; ones plugged later are not
            // updated here.
            for (holder in communicatorHolders) {
                holder.communicator.setLogEnabled(enable)
            }
        }

    /**
     * Same effect as assigning the property; the property setter is renamed so its JVM name does
     * not clash with this method.
     */
    fun setJoystickReverseHandler(handler: JoystickReverseHandler?) {
        joystickReverseHandler = handler
    }

    fun unregisterObserver(observer: Observer) {
        observable.unregisterObserver(observer)
    }
}

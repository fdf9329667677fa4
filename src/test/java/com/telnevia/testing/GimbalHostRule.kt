package com.telnevia.testing

import android.app.Activity
import android.content.Intent
import cn.wandersnail.ble.EasyBLE
import com.telnevia.basic.model.entity.User
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbal.GimbalModule
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.stubs.gimbal.StandInGimbal
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * A returning user with the stand-in gimbal switched on, for tests of the gimbal screens. The library
 * and GimbalModule are app-wide singletons that outlive a test: before each test the library is
 * unplugged from the earlier test's Application and the module started for this one, as the app's
 * start (the splash) does; after it, every screen opened through [open] is closed, EasyBLE's
 * connections released and the gimbal switched off. Apply it after [CloudRule] (Home calls the server).
 * The gimbal is of [model] (AK2000S by default), or of the model a test names with [StandInModel].
 */
class GimbalHostRule(private val model: String = StandInGimbal.MODEL) : ExternalResource() {
    private var testModel = model
    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<out Activity>>()
    lateinit var standIn: StandInGimbal
        private set

    override fun apply(base: Statement, description: Description): Statement {
        testModel = description.getAnnotation(StandInModel::class.java)?.value ?: model
        return super.apply(base, description)
    }

    override fun before() {
        // ARouter keeps the Application it was first initialised with for the whole JVM (on a phone the
        // process's only one); here each test has its own, so routed screens start from this test's.
        listOf("com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter").forEach {
            Class.forName(it).getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        }
        getMMKV().encode("privacy_policy_shown", true)
        User().apply { uniqueId = "demo@mail.example" }.save()
        standIn = StandInGimbal.install(app, testModel, StandInGimbal.nameFor(testModel), StandInGimbal.DEFAULT_ADDRESS)
        BleManager.removeCommunicatorFromGimbal()
        EasyBLE.getInstance().release()
        GimbalModule.instance.initGimbalModule()
    }

    override fun after() {
        screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        EasyBLE.getInstance().releaseAllConnections()
        standIn.uninstall()
    }

    /** Opens [cls] as Android would, closed again after the test. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).also { screens += it }.setup().get()

    /** The controller of a screen opened through [open], to move it through its lifecycle (stop, restart). */
    fun controllerOf(activity: Activity): ActivityController<out Activity> = screens.first { it.get() === activity }
}

/** The stand-in gimbal of this test is of [value] (a model of assets/config/devices) instead of the rule's. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class StandInModel(val value: String)

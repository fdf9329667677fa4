package com.telnevia.testing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.telnevia.stubs.cloud.CloudServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the cloud stand-in for one test and points the app's `telnevia.server` setting at it. The
 * phone is online: its active network reaches the internet, which the app checks before some calls.
 */
class CloudRule : ExternalResource() {
    lateinit var server: CloudServer

    override fun before() {
        server = CloudServer.start()
        System.setProperty("telnevia.server", server.root())
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    override fun after() {
        System.clearProperty("telnevia.server")
        server.stop()
    }
}

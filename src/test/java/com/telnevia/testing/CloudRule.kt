package com.telnevia.testing

import com.telnevia.stubs.cloud.CloudServer
import org.junit.rules.ExternalResource

/** Starts the cloud stand-in for one test and points the app's `telnevia.server` setting at it. */
class CloudRule : ExternalResource() {
    lateinit var server: CloudServer

    override fun before() {
        server = CloudServer.start()
        System.setProperty("telnevia.server", server.root())
    }

    override fun after() {
        System.clearProperty("telnevia.server")
        server.stop()
    }
}

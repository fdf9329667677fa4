package com.telnevia.testing

import com.telnevia.basic.BaseApplication

/** The app's base Application for the layer tests, until the app's own Application joins the build. */
class TestApp : BaseApplication()

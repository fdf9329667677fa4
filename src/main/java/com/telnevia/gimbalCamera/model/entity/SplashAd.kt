/*
 * Plain holder pairing an image path with a link, both defaulting to empty strings.
 */
package com.telnevia.gimbalCamera.model.entity

class SplashAd {
    var imgPath: String = ""
    var link: String = ""
}

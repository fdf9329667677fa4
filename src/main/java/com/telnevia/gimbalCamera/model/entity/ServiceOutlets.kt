/*
 * Holds a build number and two optional outlet lists, one in each language field; each Outlet
 * orders by its index field.
 */
package com.telnevia.gimbalCamera.model.entity

class ServiceOutlets {
    var build: Int = 0
    var dataCn: List<Outlet>? = null
    var dataEn: List<Outlet>? = null

    class Outlet : Comparable<Outlet> {
        var workhour: String? = null
        var index: Int = 0
        var telephoneRemark: String? = null
        var name: String? = null
        var nameRemark: String? = null
        var language: String? = null
        var telephone: String? = null
        var email: String? = null
        var timezone: String? = null
        var workday: String? = null

        /**
         * Ordering uses index alone, so sorting a list puts outlets in ascending index order, and
         * equal indexes compare as equal.
         */
        override fun compareTo(other: Outlet) = index.compareTo(other.index)
    }
}

/*
 * Declares what a page must supply: a layout resource id and its view model class.
 */
package com.telnevia.basic.ui

interface BindingPage<VM : BaseViewModel> {
    val layoutId: Int
    val viewModelClass: Class<VM>
}

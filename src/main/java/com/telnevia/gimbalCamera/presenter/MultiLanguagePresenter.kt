/*
 * Builds the list of selectable display languages, checks the one whose code equals the string
 * saved in MMKV under "locale_info", and passes the list to the view when the lifecycle's create
 * event fires. loadData has to run before onCreate for the adapter to get any entries, and calling
 * it again appends a second set. save writes or clears that key, then rebuilds the screen stack
 * around HomeActivity.
 */
package com.telnevia.gimbalCamera.presenter

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.CheckableItem

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.util.getMMKV
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.MultiLanguageContract
import com.telnevia.gimbalCamera.model.entity.LocaleItem
import com.telnevia.gimbalCamera.ui.activity.HomeActivity

class MultiLanguagePresenter(view: MultiLanguageContract.View)
    : BasePresenter<MultiLanguageContract.View, IModel?>(view, null), MultiLanguageContract.Presenter {

    /**
     * Filled by loadData and handed to the view by onCreate.
     */
    private val locales = ArrayList<CheckableItem<LocaleItem>>()

    override fun loadData(context: Context) {
        // A null result, meaning no language has been saved, checks the first entry, whose code is
        // also null.
        val localeString = getMMKV().decodeString("locale_info")
        locales.add(CheckableItem(LocaleItem(context.getString(R.string.follow_sys), null), localeString == null))
        locales.add(CheckableItem(LocaleItem("简体中文", "zh-CN"), localeString == "zh-CN"))
        locales.add(CheckableItem(LocaleItem("繁體中文", "zh-TW"), localeString == "zh-TW"))
        // Codes are compared by exact string equality, so a stored value that matches none of
        // these codes leaves every entry unchecked.
        locales.add(CheckableItem(LocaleItem("English", "en-"), localeString == "en-"))
        locales.add(CheckableItem(LocaleItem("Deutsch", "de-DE"), localeString == "de-DE"))
        locales.add(CheckableItem(LocaleItem("Polski", "pl-PL"), localeString == "pl-PL"))
        locales.add(CheckableItem(LocaleItem("Français", "fr-FR"), localeString == "fr-FR"))
        locales.add(CheckableItem(LocaleItem("P\u0443\u0441\u0441\u043a\u0438\u0439", "ru-RU"), localeString == "ru-RU"))
        locales.add(CheckableItem(LocaleItem("日本語", "ja-JP"), localeString == "ja-JP"))
        locales.add(CheckableItem(LocaleItem("Italiano", "it-IT"), localeString == "it-IT"))
        locales.add(CheckableItem(LocaleItem("Español", "es-ES"), localeString == "es-ES"))
        locales.add(CheckableItem(LocaleItem("Português", "pt-PT"), localeString == "pt-PT"))
        locales.add(CheckableItem(LocaleItem("한국어", "ko-KR"), localeString == "ko-KR"))
        locales.add(CheckableItem(LocaleItem("Čeština", "cs-CZ"), localeString == "cs-CZ"))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<BasePresenter>.onCreate(owner)
        view?.setAdapterData(locales)
    }

    override fun save(locale: String?) {
        // Removing the key makes the next loadData read null, which checks the first entry again.
        if (locale == null) {
            getMMKV().removeValueForKey("locale_info")
        } else {
            getMMKV().encode("locale_info", locale)
        }
        // Every activity except HomeActivity is finished, then HomeActivity, if it is still held,
        // is recreated so it is rebuilt after the change.
        AppHolder.getInstance().finishAllWithout(HomeActivity::class.java.name)
        AppHolder.getInstance().getActivity(HomeActivity::class.java.name)?.recreate()
    }
}

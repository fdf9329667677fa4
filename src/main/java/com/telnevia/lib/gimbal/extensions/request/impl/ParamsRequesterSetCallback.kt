/*
 * Runs after a preceding step reports its outcome, checks the shooting-scene entry of the
 * parameter map, and then either hands the whole map to ParamsRequester.setParams or reports
 * failure to the callback.
 */
package com.telnevia.lib.gimbal.extensions.request.impl

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.R
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

internal class ParamsRequesterSetCallback(private val data: Map<String, Any?>, private val requester: ParamsRequester, private val callback: OnSetCallback?): Function2<Boolean, String, Unit> {
    override fun invoke(success: Boolean, msg: String) {
        if (!success) {
            callback?.onFail(msg)
        } else {
            // The map key is the localized gcn_shootingScene resource string, so callers must use
            // the same string.
            val scene = data[Gimbal.instance.context.getString(R.string.gcn_shootingScene)]
            // Maps without a scene entry skip all scene checks.
            if (scene == null) {
                ParamsRequester.setParams(requester, data, callback)
            } else {
                if (scene !is ShootingScene) {
                    // Re-entering with false routes the type error to callback.onFail.
                    invoke(false, "拍摄场景参数类型不正确，必须是：${ShootingScene::class.java.name}")
                } else {
                    if (!ParamsRequester.supportsCustomShootingScene(requester, requester.device)) {
                        // Without custom-scene support only mode 3 is rejected, and every other
                        // mode still goes through.
                        if (scene.mode != 3) {
                            ParamsRequester.setParams(requester, data, callback)
                        } else {
                            invoke(false, "该云台不支持拍摄场景自定义")
                        }
                    } else {
                        ParamsRequester.setParams(requester, data, callback)
                    }
                }
            }
        }
    }
}

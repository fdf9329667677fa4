/*
 * Builds a GPUImageFilter that mirrors the image. It picks one of four mirror fragment shaders
 * from an orientation in degrees and pairs it with the shared vertex.glsl from assets.
 */
package com.telnevia.android.camera.filter

import android.content.res.Resources

import com.telnevia.android.camera.gl.GLUtil

/**
 * 通过镜象来拉平上下左右
 */
class MirrorFilter(vertexShader: String, fragmentShader: String) :
    GPUImageFilter(vertexShader, fragmentShader) {

    companion object {
        const val ORIENTATION_TOP = 0
        const val ORIENTATION_BOTTOM = 180
        const val ORIENTATION_LEFT = 90
        const val ORIENTATION_RIGHT = 270

        /**
         * Only exactly 0, 90, 180 or 270 are told apart; any other value, 45 or 360 for instance,
         * gets right_mirror.frag.
         */
        fun getInstance(resources: Resources, srcOrientation: Int): MirrorFilter {
            // Example through the two-argument overload: show 90 and device 270 give ((-180 % 360)
            // + 360) % 360 = 180, which picks left_mirror.frag.
            val shaderName = when (srcOrientation) {
                ORIENTATION_BOTTOM -> "left_mirror.frag"
                ORIENTATION_LEFT -> "bottom_mirror.frag"
                ORIENTATION_RIGHT -> "top_mirror.frag"
                else -> "right_mirror.frag"
            }
            // Both shaders are loaded from assets on every call.
            val vs: String = GLUtil.loadFromAssetsFile("vertex.glsl", resources)
            return MirrorFilter(vs, GLUtil.loadFromAssetsFile(shaderName, resources))
        }
        /**
         * @param showOrientation 要展示的画面在云台上的方向（即根据判断标识出方向后旋转了90度等后的角度状态）
         * @param deviceOrientation 云台自身的方向
         */
        fun getInstance(
            resources: Resources,
            showOrientation: Int,
            deviceOrientation: Int
        ): MirrorFilter {
            // normalize into [0, 360) so negative differences map to the matching orientation
            return getInstance(resources, ((showOrientation - deviceOrientation) % 360 + 360) % 360)
        }
    }
}

package com.telnevia.gimbal.model.entity

/**
 * 自动旋转设置
 *
 * @param course 航向角
 * @param pitch 俯仰角
 * @param photoInterval 拍照间隔
 * @param photoExp 拍照曝光时间
 */
data class AutoRotation @JvmOverloads constructor(
    var course: Int, // 航向角
    var pitch: Int = 0, // 俯仰角
    var photoInterval: Int = 0, // 拍照间隔
    var photoExp: Int = 0 // 拍照曝光时间
)

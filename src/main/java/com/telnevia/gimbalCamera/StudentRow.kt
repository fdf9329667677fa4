package com.telnevia.gimbalCamera

/**
 * 表格中的一行
 */
data class StudentRow(
    val name: String,
    val chineseScore: String,
    val mathScore: String,
    val englishScore: String,
    val comment: String
)

/*
 * Describes file versions returned in a response. Each Cell keeps non-null text fields, a boolean
 * active flag and its version string as its IText text. Sorting a list puts the highest build
 * first.
 */
package com.telnevia.data.remote.entity

import cn.wandersnail.commons.base.interfaces.IText

class FileVerInfo : BaseResponse() {
    var result: List<Cell>? = null

    class Cell : Comparable<Cell>, IText {
        var build: Long = 0
        /**
         * Each string setter below stores "" for null, so reads after a set never see null.
         */
        var descCh: String? = ""
            set(value) {
                field = value ?: ""
            }
        var descEn: String? = ""
            set(value) {
                field = value ?: ""
            }
        var checkSum: String? = ""
            set(value) {
                field = value ?: ""
            }
        var id = 0
        var localPath: String? = ""
            set(value) {
                field = value ?: ""
            }
        var productName: String? = ""
            set(value) {
                field = value ?: ""
            }
        var remark: String? = null
            private set

        //是否在使用中（传回来的数据为底层返回的值，0或1）
        var isActive = false
        var fileSize: Long = 0
        var subid = 0
        var type: String? = ""
            set(value) {
                field = value ?: ""
            }
        var version: String? = ""
            set(value) {
                field = value ?: ""
            }
        private var thumbnail: String? = ""

        override fun getText(): String? {
            return version
        }

        // newest build first
        override fun compareTo(other: Cell): Int {
            // Example: for builds 5 and 7 this gives 7.compareTo(5) > 0, so 5 sorts after 7.
            return other.build.compareTo(build)
        }

        /**
         * Any non-null value is stored through toString(); null leaves the previous remark in
         * place.
         */
        fun setRemark(remark: Any?) {
            if (remark != null) {
                this.remark = remark.toString()
            }
        }

        fun setIsActive(value: Int?) {
            // Only 1 gives true; 0, any other number or null gives false.
            isActive = value?.let { it == 1 } ?: false
        }

        fun setThumbnail(imgUrl: String?) {
            thumbnail = imgUrl ?: ""
        }

        fun getThumbnail(): String? {
            return thumbnail
        }
    }
}

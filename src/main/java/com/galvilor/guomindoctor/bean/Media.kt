/*
 * Media only nests MediaItem, a Serializable record of one media-store image with its selection
 * flags.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

/**
 * Images of the device's media store.
 */
class Media {
    class MediaItem : Serializable {
        var id: String? = null
        var data: String = ""
        var displayName: String? = null
        var mimeType: String? = null
        var bucketDisplayName: String? = null
        var size: Long = 0
        var dateAdded: Long = 0
        /**
         * Selection state: isChecked starts false, isEnable starts true.
         */
        var isChecked: Boolean = false
        var isEnable: Boolean = true
    }
}

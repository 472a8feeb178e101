package com.galvilor.guomindoctor.modulars.follow

import com.galvilor.guomindoctor.adapter.FollowReportAdapter

/**
 * Material the patient uploaded (text and images), one card per upload.
 */
class ResourceUploadAdapter : FollowReportAdapter()

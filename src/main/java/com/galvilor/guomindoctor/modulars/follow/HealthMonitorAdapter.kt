package com.galvilor.guomindoctor.modulars.follow

import com.galvilor.guomindoctor.adapter.FollowReportAdapter

/**
 * Health-monitoring records (tongue, pulse, blood pressure, glucose), one card each.
 */
class HealthMonitorAdapter : FollowReportAdapter()

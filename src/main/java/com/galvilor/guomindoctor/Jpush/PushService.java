/*
 * Registers the app's JPush common service by subclassing JCommonService unchanged.
 */
package com.galvilor.guomindoctor.Jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}

/*
 * Serializable holder for four public channel-tracking string fields, each null until assigned.
 */
package com.velvatra.android.deviceinfo.repository;

import java.io.Serializable;

/**
 * @description 渠道追踪信息
 */
public class OuterMarketTrackMo  implements Serializable {

  public String INDEX_ENTER_AG_TIME;

  public String INDEX_REFERRER;

  public String INDEX_TRACKID;

  public String INDEX_INSTALLED_FINISH_TIME;

}

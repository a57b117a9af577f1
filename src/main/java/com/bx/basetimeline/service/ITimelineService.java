/*
 * Empty ARouter provider interface for the timeline service, declaring no methods.
 */
package com.bx.basetimeline.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITimelineService extends IProvider {
}

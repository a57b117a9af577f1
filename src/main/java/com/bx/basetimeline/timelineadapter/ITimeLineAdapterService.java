/*
 * Empty ARouter provider interface for the timeline adapter service, declaring no methods.
 */
package com.bx.basetimeline.timelineadapter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITimeLineAdapterService extends IProvider {
}

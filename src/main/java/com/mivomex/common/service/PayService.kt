/*
 * Declares an empty ARouter provider contract for a pay service.
 */
package com.mivomex.common.service

import com.alibaba.android.arouter.facade.template.IProvider

public interface PayService : IProvider {
}

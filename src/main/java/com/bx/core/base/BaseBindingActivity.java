package com.bx.core.base;

import androidx.databinding.ViewDataBinding;

/**
 * activity基类，使用DataBinding进行view的查找控制
 *
 * @param <Binding>
 */
public abstract class BaseBindingActivity<Binding extends ViewDataBinding> extends BaseActivity {
}

package com.velvatra.android.h5container.plugin.page

/**
 * Marks a screen that hosts pages (a native page or a web page shown in its place).
 */
interface PageHost

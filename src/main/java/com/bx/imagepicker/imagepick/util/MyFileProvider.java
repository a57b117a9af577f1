/*
 * An empty FileProvider subclass; all of its URI-sharing behaviour comes from the androidx base
 * class.
 */
package com.bx.imagepicker.imagepick.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}

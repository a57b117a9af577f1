/*
 * Source-only annotations tag strings as page names, event names or property keys, and none of
 * them survive compilation.
 */
package com.bx.core.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AnalyticConstants {

  @Retention(RetentionPolicy.SOURCE)
  @interface EventName{
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface PageName{
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface PropertiesKey{
  }

}

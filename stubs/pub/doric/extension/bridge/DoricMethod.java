// Stand-in for Doric's method annotation (pub.doric, not served by any registry): marks a plugin
// method the script may call, and the thread it runs on.
package pub.doric.extension.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pub.doric.utils.ThreadMode;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DoricMethod {
    String name() default "";

    ThreadMode thread() default ThreadMode.INDEPENDENT;
}

// Stand-in for Doric's plugin annotation (pub.doric, not served by any registry): names a native
// plugin or view node for the script side.
package pub.doric.extension.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DoricPlugin {
    String name();
}

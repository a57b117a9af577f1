// Stand-in for Doric's script loader interface (pub.doric.loader, not served by any registry).
package pub.doric.loader;

import pub.doric.async.AsyncResult;

public interface IDoricJSLoader {
    boolean filter(String source);

    AsyncResult<String> request(String source);
}

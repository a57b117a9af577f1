// Stand-in for Doric's driver (pub.doric, not served by any registry): runs work on the thread
// a plugin method asks for.
package pub.doric.engine;

import java.util.concurrent.Callable;

import pub.doric.async.AsyncResult;
import pub.doric.utils.ThreadMode;

public interface IDoricDriver {
    <T> AsyncResult<T> asyncCall(Callable<T> callable, ThreadMode threadMode);
}

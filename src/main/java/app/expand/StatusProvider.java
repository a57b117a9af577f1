/*
 * Lets a holder store and report its current StatusType.
 */
package app.expand;

import com.mivomex.common.view.expandabletextview.app.StatusType;

public interface StatusProvider {
    void setStatus(StatusType status);//设置状态

    StatusType getStatus();//获得具体状态
}

/*
 * Serializable community record in which name and the classification and tab fields stay mutable.
 */
package com.bx.basetimeline.draft.publish

import java.io.Serializable

data class Community(val icon: String?, var name: String?, val communityId: String?) : Serializable {
    /**
     * Body properties fall outside the data-class equals, hashCode and copy, which use only icon,
     * name and communityId.
     */
    var classifyId: String? = null

    var classifyContent : String? = null

    var tabId : String? = null

}

/*
 * Request whose only own field is showNo, extending BaseRequest.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest

data class UserNickAndAvatarRequest(val showNo: String) : BaseRequest()

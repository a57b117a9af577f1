/*
 * Serializable upload outcome: a success flag, an error code and an optional video key.
 */
package com.elralix.verification.video

import java.io.Serializable

data class UploadResult(val isSuccess: Boolean, val errorCode: Int, val videoKey: String?) : Serializable

/*
 * Holds a goal and its description as a mutable, serializable pair.
 */
package com.mt.container.net.model

import java.io.Serializable

data class SerialGoalDTO(var goalDesc: String, var goal: String):Serializable

/*
 * Binds the generic PageModel to TimelineBean, adding no members of its own.
 */
package com.bx.basetimeline.repository.model.dynamic

import com.bx.basetimeline.repository.model.TimelineBean
import com.mt.repository.model.PageModel

class LatestResponse : PageModel<TimelineBean>()

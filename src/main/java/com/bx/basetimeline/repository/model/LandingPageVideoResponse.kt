/*
 * Extends PageModel with a header background image and two titles, all nullable and defaulting to
 * empty.
 */
package com.bx.basetimeline.repository.model

import com.mt.repository.model.PageModel

class LandingPageVideoResponse<T> : PageModel<T>() {
    var topBackgroundImageUrl: String? = ""
    var firstLevelTitle: String? = ""
    var secondaryTitle: String? = ""
}

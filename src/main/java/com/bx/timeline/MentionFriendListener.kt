/*
 * Callback through which a single MentionFriendItemVO is handed to whoever implements it.
 */
package com.bx.timeline

import com.bx.basetimeline.repository.model.MentionFriendItemVO

interface MentionFriendListener {
    fun onMentionFriend(itemMo: MentionFriendItemVO)
}

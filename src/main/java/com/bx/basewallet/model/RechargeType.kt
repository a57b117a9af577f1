package com.bx.basewallet.model

/**
 * What a recharge buys; its name is the payType the recharge endpoints take. _FOR_OTHER recharges
 * another user's account, REWARD_ the same currencies from a reward scene.
 */
enum class RechargeType {
    BALANCE_RECHARGE,
    DIAMOND_RECHARGE,
    STAR_DIAMOND_RECHARGE,
    DIAMOND_RECHARGE_FOR_OTHER,
    STAR_DIAMOND_RECHARGE_FOR_OTHER,
    REWARD_BALANCE_RECHARGE,
    REWARD_DIAMOND_RECHARGE,
    REWARD_STAR_DIAMOND_RECHARGE,
    GAME
}

package com.velvatra.mercury.library.tunnel.model

/**
 * The identity last given to the tunnel by login.
 */
class TunnelInfo(val accessToken: String, val uid: String, val isLogout: Boolean)

package com.velvatra.mercury.library.tunnel.model

/**
 * Content of the AUTH header, sent as JSON.
 */
class AuthHeader(val accessToken: String)

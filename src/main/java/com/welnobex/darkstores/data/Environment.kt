package com.welnobex.darkstores.data

/**
 * The back end the dark stores talk to.
 */
class Environment(val baseUrl: String)

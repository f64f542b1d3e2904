package com.welnobex.darkstores.data

/**
 * The settings of the country the customer orders in.
 */
class ConfigurationParameters(val currencyCode: String)

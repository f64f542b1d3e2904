/*
 * An image's address, which may be null.
 */
package com.welnobex.darkstores.model

data class Image(val url: String?)

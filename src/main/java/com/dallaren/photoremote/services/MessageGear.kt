package com.dallaren.photoremote.services

/**
 * The JSON message the phone and the watch exchange: a command or reply type and its data.
 */
data class MessageGear(val type: String, val data: String)

package com.dallaren.photoremote.services

/**
 * An event on the EventBus: a code from ConstanstServices (or 100, close the preview) and its
 * content.
 */
class MessageEvent(val type: Int, val content: String)

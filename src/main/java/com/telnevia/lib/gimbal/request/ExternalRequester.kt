package com.telnevia.lib.gimbal.request

/**
 * Marker for transport-specific requests that bypass the frame protocol (Communicator.externalRequester).
 */
interface ExternalRequester

package com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services

/** An event on RxBus that the server service logs. */
class OcclusionToken

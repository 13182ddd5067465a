// Stand-in for the TikTok Business SDK (not served): the types the app names; it sends no events.
package com.tiktok.appevents

object TTIdentifierFactory

package com.syneza.cam.scanner.free.activity.pages

import cache.CachedReferenceHolder

/*
 * PagesActivity's member that waits, out of the build, for a class still out (see README): onDestroy's release of
 * the cached reference:
 *
 *     CachedReferenceHolder.reference?.clear()
 *     CachedReferenceHolder.reference = null
 */

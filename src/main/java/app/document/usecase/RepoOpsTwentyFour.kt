/*
 * Exposes its DocumentPageRepository as public read-only property repository, nothing else.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository

class RepoOpsTwentyFour(val repository: DocumentPageRepository)

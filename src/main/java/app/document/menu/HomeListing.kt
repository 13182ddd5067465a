/*
 * EncryptionMode variant holding a screen name; more-options clicks check for it to choose home
 * analytics.
 */
package app.document.menu

import app.util6.EncryptionMode

data class HomeListing(val screenName: String) : EncryptionMode()

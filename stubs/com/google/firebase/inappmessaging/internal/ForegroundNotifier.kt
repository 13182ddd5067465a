// Stand-in for Firebase In-App Messaging (not served): the foreground notifier type the app names; shows no messages.
package com.google.firebase.inappmessaging.internal

class ForegroundNotifier

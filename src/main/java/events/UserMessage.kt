package events

/** Tells the screen to show (true) or remove (false) its loading dialog. */
data class UserMessage(val loading: Boolean)

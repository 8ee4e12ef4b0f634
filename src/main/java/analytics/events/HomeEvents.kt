package analytics.events

import analytics.TrackedEvent

/** The home tab's commands, each with whether the demo car was shown. */
class StartChargeEvent(demo: Boolean) : TrackedEvent("start_charge", mapOf("demo" to demo.toString()))
class StopChargeEvent(demo: Boolean) : TrackedEvent("stop_charge", mapOf("demo" to demo.toString()))
class LockCarEvent(demo: Boolean) : TrackedEvent("lock_car", mapOf("demo" to demo.toString()))
class UnlockCarEvent(demo: Boolean) : TrackedEvent("unlock_car", mapOf("demo" to demo.toString()))

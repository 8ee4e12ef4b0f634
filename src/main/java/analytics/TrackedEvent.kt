/*
 * Holds an event name and its string params, which EventTracker.track sends.
 */
package analytics

open class TrackedEvent(val eventName: String, val params: Map<String, String>)

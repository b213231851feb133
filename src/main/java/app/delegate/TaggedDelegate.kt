package app.delegate

import com.google.android.gms.measurement.api.AppMeasurementSdk

/**
 * A holder tagged with the kind of thing it holds: the IAA helper keeps the shown IAA view in it,
 * the analytics relays the measurement SDK whose events they listen to.
 */
class TaggedDelegate(@JvmField val kind: Int, @JvmField val enabled: Boolean) {

    constructor(kind: Int) : this(kind, false)

    @JvmField
    var value: Any? = null

    /** Registers an event listener with the measurement SDK held here. */
    fun registerEventListener(listener: AppMeasurementSdk.OnEventListener) {
        (value as AppMeasurementSdk).registerOnMeasurementEventListener(listener)
    }
}

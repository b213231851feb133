/*
 * Abstract base class that gives the analytics classes a common zzhy type.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.zzhy;

public abstract class MeasurementBase implements zzhy {
}

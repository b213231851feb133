/*
 * Adapts a one-argument function to a LiveData Observer by passing each changed value straight to
 * that function. As a FunctionAdapter, its equals and hashCode go by the wrapped function, so
 * LiveData treats two wrappers around the same function as one observer.
 */
package app.comment

import androidx.lifecycle.Observer
import app.onboarding.OnboardingResultCallback
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Kinds 0 and 1 behave alike. Any other kind requires function to be an OnboardingResultCallback,
 * otherwise every method fails with a cast error.
 */
class FunctionObserver(private val function: Function1<Any?, Unit>, private val kind: Int) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
  override fun onChanged(t: Any?) {
    when(this.kind) {
      0 -> this.function.invoke(t)
      1 -> this.function.invoke(t)
      else -> (this.function as OnboardingResultCallback).invoke(t)
    }
  }

  override fun equals(other: Any?): Boolean =
    when(this.kind) {
      // Equality needs the other object to be both an Observer and a FunctionAdapter whose
      // delegate equals this function; any other observer is never equal.
      0 -> other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter &&
        function.equals((other as kotlin.jvm.internal.FunctionAdapter).getFunctionDelegate())
      1 -> other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter &&
        function.equals((other as kotlin.jvm.internal.FunctionAdapter).getFunctionDelegate())
      else -> other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter &&
        (function as OnboardingResultCallback).equals((other as kotlin.jvm.internal.FunctionAdapter).getFunctionDelegate())
    }

  override fun hashCode(): Int =
    when(this.kind) {
      0 -> function.hashCode()
      1 -> function.hashCode()
      else -> (function as OnboardingResultCallback).hashCode()
    }

  override fun getFunctionDelegate(): Function<*> =
    when(this.kind) {
      0 -> function
      1 -> function
      else -> function as OnboardingResultCallback
    }

}

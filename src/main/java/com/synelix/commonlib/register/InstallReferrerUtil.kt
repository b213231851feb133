/*
 * Wraps a single memberless callback interface, FetchCallback, inside an otherwise empty class.
 */
package com.synelix.commonlib.register

class InstallReferrerUtil {
    interface FetchCallback {
    }
}

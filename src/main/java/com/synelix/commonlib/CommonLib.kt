/*
 * Groups two memberless callback interfaces inside an otherwise empty class.
 */
package com.synelix.commonlib

class CommonLib {
    interface InitCallback {
    }

    interface MessageCallback {
    }
}

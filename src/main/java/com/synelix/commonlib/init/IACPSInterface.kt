/*
 * Declares a public interface with no members of its own.
 */
package com.synelix.commonlib.init

interface IACPSInterface {
}

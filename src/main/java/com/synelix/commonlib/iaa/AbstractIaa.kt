package com.synelix.commonlib.iaa

/**
 * The common base of an in-app announcement (IAA) view, native or HTML.
 */
abstract class AbstractIaa {
    /**
     * The parsed parameters of one IAA; each kind of IAA view has its own subclass.
     */
    abstract class IaaParameters
}

/*
 * Posts the first entry of the reference's list to firstItem; it throws if the element is not an
 * ArrayList or is empty.
 */
package app.summary

import com.drasaren.news.viewmodal.CommentViewModal
import kotlin.jvm.internal.Ref

class CommentFirstItemRelay (private val viewModal: CommentViewModal, private val result: Ref.ObjectRef<*>) {
    fun post() { viewModal.firstItem.postValue((result.element as ArrayList<*>)[0]) }
}

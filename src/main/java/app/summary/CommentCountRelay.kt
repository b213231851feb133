/*
 * Posts the shared reference's element, read only when post runs, to the view model's count.
 */
package app.summary

import com.drasaren.news.viewmodal.CommentViewModal
import kotlin.jvm.internal.Ref

class CommentCountRelay (private val viewModal: CommentViewModal, private val result: Ref.ObjectRef<*>) {
    fun post() { viewModal.count.postValue(result.element) }
}

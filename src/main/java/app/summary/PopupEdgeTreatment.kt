package app.summary

import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath

/**
 * The top edge of a popup with an arrow pointing up at its anchor: kind 0 (the summary
 * highlight) near the start, kind 1 (the summary popup) a little further in. size is the arrow's
 * half width and height.
 */
class PopupEdgeTreatment(private val size: Float, private val kind: Int) : EdgeTreatment() {

    override fun getEdgePath(length: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
        val arrowCenter = if (kind == 0) size * 3 else size * 4
        val half = size * interpolation
        shapePath.lineTo(arrowCenter - half, 0f)
        shapePath.lineTo(arrowCenter, -half)
        shapePath.lineTo(arrowCenter + half, 0f)
        shapePath.lineTo(length, 0f)
    }
}

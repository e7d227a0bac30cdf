/*
 * Measures a layout node by handing every size query to the node's measurePolicy, passing itself
 * as the scope along with the measurable taken from the node's chain. measure first records the
 * constraints, then stores the policy's result as its measured size and returns itself as the
 * placed element. cacheMeasurement computes a value for a key and stores it in cachedValues.
 */
package app.layout

import app.measure.MeasureKey
import app.measure.PlacedElement
import app.unit.PackedConstraints

class ChildMeasurer(val node: ErrorLogger) : RequestLambda(node) {

    override fun maxIntrinsicWidth(height: Int): Int {
        val policy = node.measurePolicy
        // Throws if the node has no chain or the chain yields no measurable. The other size
        // queries share this precondition.
        val measurable = node.chain!!.getMeasurable()!!
        return policy.maxIntrinsicWidth(this, measurable, height)
    }

    override fun minIntrinsicWidth(height: Int): Int {
        val policy = node.measurePolicy
        val measurable = node.chain!!.getMeasurable()!!
        return policy.minIntrinsicWidth(this, measurable, height)
    }

    override fun measure(
        constraints: Long
    ): PlacedElement {
        setConstraints(constraints)
        PackedConstraints(constraints)
        val node = node
        val policy = node.measurePolicy
        val measurable = node.chain!!.getMeasurable()!!
        val result = policy.measure(this, measurable, constraints)
        RequestLambda.setMeasuredSize(this, result)
        return this
    }

    override fun minIntrinsicHeight(width: Int): Int {
        val policy = node.measurePolicy
        val measurable = node.chain!!.getMeasurable()!!
        return policy.minIntrinsicHeight(this, measurable, width)
    }

    override fun cacheMeasurement(constraints: MeasureKey): Int {
        // Each call recomputes the value and overwrites the entry for this key; the map is written
        // here and never read.
        var height: Int = StreamUtils.computeValue(this, constraints) 
        cachedValues.put(constraints, Integer.valueOf(height))
        return height
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        val policy = node.measurePolicy
        val measurable = node.chain!!.getMeasurable()!!
        return policy.maxIntrinsicHeight(this, measurable, width)
    }
}

package app.ui

/** Adapter positions to list indexes. */
object AdapterPositions {
	/** The index in the track list of the row at [position]: the number of track rows (type 1) before it. */
	@JvmStatic
	fun countRemainingItems(position: Int, items: List<ListItem>): Int {
		var index = -1
		for (i in 0..minOf(position, items.size - 1)) if (items[i].type == 1) index++
		return index
	}
}

// Stand-in for Room's table-info parts (Room is not on the class path here): an index as
// PRAGMA index_xinfo reads it, and a foreign-key row in key order; behind the library branches
// readIndexInfo and readIndexRows of the merged class app.ads.AppUtils. No job of the app reaches
// them.
package androidx.room.util

class TableInfo {
	class Index(val name: String, val unique: Boolean, val columns: List<String>, val orders: List<String>)
}

class ForeignKeyWithSequence(val id: Int, val sequence: Int, val from: String, val to: String) :
	Comparable<ForeignKeyWithSequence> {
	override fun compareTo(other: ForeignKeyWithSequence): Int {
		val idCmp = id - other.id
		return if (idCmp == 0) sequence - other.sequence else idCmp
	}
}

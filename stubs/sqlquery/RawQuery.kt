// Stand-in for androidx.sqlite's SimpleSQLiteQuery (Room and androidx.sqlite are not on the class
// path), behind the library branch 28 of the merged class app.runner.ActionRunnable.
package sqlquery

class RawQuery(val sql: String)

// Stand-in for a library's track group entry (the library's class is not public), behind the
// library branch 10 of the merged class billing.CallbackAdapter: the value it wraps.
package tracks

class ConfigEntry(@JvmField val value: Any?)

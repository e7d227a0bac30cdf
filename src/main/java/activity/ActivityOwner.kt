package activity

/** The activity that owns a scope of dependencies (its view-model store and creation extras). */
typealias ActivityOwner = androidx.activity.ComponentActivity

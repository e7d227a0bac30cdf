package app.main.handlers

/** A component that hands out its view-model dependencies. */
interface ComponentDependencies {
    /** [primary]: the ServiceLocator; [secondary]: the DependencyBundle. */
    class Dependencies(val primary: Any, val secondary: Any)

    fun dependencies(): Dependencies
}

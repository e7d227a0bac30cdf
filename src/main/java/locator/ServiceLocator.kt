package locator

/** The class names of the view models that the app's dependencies build. */
class ServiceLocator(val keys: Set<String>)

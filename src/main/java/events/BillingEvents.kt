package events

/** Sticky: the store's purchases are loaded and the premium state is known. */
class PurchasesLoadedEvent

/** Sticky: a purchase turned premium on. */
class PremiumEvent

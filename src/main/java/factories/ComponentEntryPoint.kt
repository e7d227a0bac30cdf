package factories

/** The entry point an activity reads its view-model dependencies through. */
interface ComponentEntryPoint

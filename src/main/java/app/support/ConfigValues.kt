package app.support

// AppConfig's names for the hidden-value suppliers it builds its lazies from.
typealias UrlValues = ValueSupplier
typealias TextValues = TextSupplier
typealias HostValues = UrlFactory
typealias PathValues = ConfigUrlSupplier
typealias SettingValues = SettingValueProvider
typealias EndpointValues = EndpointValueProvider
typealias KeyValues = DefaultValueProvider

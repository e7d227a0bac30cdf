// Stand-in for an ads SDK's ad-unit key (the ads SDKs are not served).
package adevents

class RunnerKey(@JvmField val id: String)

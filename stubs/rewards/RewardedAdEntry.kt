// Stand-in for a rewarded ad of the ads SDK (not served); it carries nothing.
package rewards

class RewardedAdEntry

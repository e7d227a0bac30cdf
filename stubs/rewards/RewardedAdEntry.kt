// Stand-in for a rewarded ad of the ads SDK (not served); it carries nothing.
package rewards

import adformats.ArtistEntry

class RewardedAdEntry : ArtistEntry()

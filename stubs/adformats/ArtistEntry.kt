// Stand-in for an ads SDK's loaded ad (the ads SDKs are not served); it carries nothing.
package adformats

class ArtistEntry

// Stand-in for a library's request source (the library's class is not public); it carries nothing.
package requests

class RequestSource

// Stand-in for a library's request options (the library's class is not public); it carries nothing.
package providers

class RequestOptions

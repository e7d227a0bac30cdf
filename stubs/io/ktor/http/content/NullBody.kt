// Stand-in for Ktor's NullBody (Ktor is not on the class path here): the body of a response whose
// target type is nullable and that no converter read.
package io.ktor.http.content

object NullBody

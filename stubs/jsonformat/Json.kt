// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-serialization's JsonDecoder and JsonEncoder; the library is not on the class path). No job of the app reaches them.
package jsonformat

import codec.ValueDecoder
import codec.ValueEncoder

interface JsonInput : ValueDecoder

interface JsonOutput : ValueEncoder

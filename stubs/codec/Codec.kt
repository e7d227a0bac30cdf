// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-serialization's Decoder and Encoder; the library is not on the class path). No job of the app reaches them.
package codec

interface ValueDecoder

interface ValueEncoder

// Stand-in for a library part that is internal in the served library: Ktor io's ByteReadPacket
// (a built packet), behind the library branches decode and encodeToBytes of the merged class
// app.util3.AppUtils. No job of the app reaches it.
package Ea

import Fa.b_2

class d_2(chunks: ArrayDeque<b_2>) : f_2(chunks)

// Stand-in for kotlinx.serialization's descriptor classes (kotlinx-serialization is not on the
// class path), behind the library branches MusicUtils.buildClassSerialDescriptor and
// buildSerialDescriptor. No job of the app reaches them.
package serialization

interface SerialDescriptor {
    val serialName: String
}

open class SerialKind

object StructureKind {
    @JvmField val CLASS = SerialKind()
}

class ClassDescriptorBuilder(val serialName: String) {
    val elementNames = ArrayList<String>()
}

class SerialDescriptorImpl(
    override val serialName: String,
    val kind: SerialKind,
    val elementsCount: Int,
    val typeParameters: List<SerialDescriptor>,
    val builder: ClassDescriptorBuilder
) : SerialDescriptor

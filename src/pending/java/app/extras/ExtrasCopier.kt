package app.extras

class ExtrasCopier : CreationExtras {
    constructor(initialExtras: CreationExtras) {
        extras.putAll(initialExtras.extras)
    }

    // The argument is not used; the copy starts from the empty extras.
    constructor(ignored: Int) : this(Empty)
}

// Stand-in for a library part known here only under an obfuscated name: the owner
// that a view's tag holds for its view tree (which of the androidx view-tree owners it is can't
// be told from its callers), behind the library branches setOwnerTag and findOwner of the merged
// class app.util3.AppUtils. No job of the app reaches it.
package B3

interface g_2

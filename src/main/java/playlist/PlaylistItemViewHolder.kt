package playlist

/**
 * Selection listener of the equalizer's Gallery; the gallery's own item-selected listener reads the
 * holder's payload (the MultiTypeHolder of kind 18 holds the EqActivity).
 */
interface PlaylistItemViewHolder

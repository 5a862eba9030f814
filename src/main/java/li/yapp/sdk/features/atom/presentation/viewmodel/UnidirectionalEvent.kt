package li.yapp.sdk.features.atom.presentation.viewmodel

/** A screen part that takes the view's events of type [E] and answers only through its state. */
interface UnidirectionalEvent<E>

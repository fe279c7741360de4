package app.graph

/**
 * Operations are typed by their own response data type and must support cloning.
 */
interface GraphOperation<T : vr.a_2<T>> : Cloneable

package model

/**
 * One decoded record; its entries are the owners of the flags decoded from it.
 */
class Record {
    class Entry
}

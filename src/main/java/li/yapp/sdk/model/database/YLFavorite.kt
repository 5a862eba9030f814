package li.yapp.sdk.model.database

/** A favourite entry stored on the device (Orma table `YLFavorite`), with when it was saved (ISO 8601). */
data class YLFavorite(val entryId: String?, val updatedAt: String?) {
    companion object {
        const val TABLE = "CREATE TABLE IF NOT EXISTS `YLFavorite` (`entryId` TEXT PRIMARY KEY, `updatedAt` TEXT)"
    }
}

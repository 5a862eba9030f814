package li.yapp.sdk.features.atom.data.api

/** The layout of an atom page: page → spaces → groups → blocks, each block with its item and data source. */
data class AtomLayoutJSON(val layout: Layout) {
    data class Layout(val page: Page) {
        data class Page(val id: String, val type: String, val spaces: List<Space>) {
            data class Space(val id: String, val analytics: Analytics, val groups: List<Group>) {
                data class Analytics(val screenName: String, val screenNameId: String)

                data class Group(val id: String, val type: String, val blocks: List<Block>) {
                    data class Block(val id: String, val type: String, val item: Item, val datasource: DataSource) {
                        data class Item(val id: String, val type: String)

                        /** Records come from [url] (answering [AtomDataJSON]), else [embeddedRecords], else [embedded]. */
                        data class DataSource(
                            val url: String,
                            val embedded: Map<String, String>,
                            val embeddedRecords: List<AtomDataJSON.Record>,
                        )
                    }
                }
            }
        }
    }
}

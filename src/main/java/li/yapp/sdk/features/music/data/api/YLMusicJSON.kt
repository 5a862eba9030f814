package li.yapp.sdk.features.music.data.api

import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/** A music document: the feed's title names the album, each entry's audio links are its tracks. */
data class YLMusicJSON(val feed: YLFeed<YLEntry> = YLFeed())

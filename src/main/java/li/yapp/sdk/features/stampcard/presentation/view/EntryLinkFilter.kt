/*
 * Turns one stampcard list entry into a stream of its links, keeping the entry's order but only
 * links whose type is "application/json" and whose href is non-empty.
 */
package li.yapp.sdk.features.stampcard.presentation.view

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import li.yapp.sdk.model.gson.fragmented.YLStampcardListJSON
import li.yapp.sdk.model.gson.YLLink

class EntryLinkFilter : Function<Any, Observable<YLLink>> {
    override fun apply(o: Any): Observable<YLLink> {
        // Any input that is not an Entry throws ClassCastException here.
        val entry = o as YLStampcardListJSON.Entry
        return Observable.fromIterable(entry.link)
            .filter(
                Predicate { link -> JsonLinkPredicate.instance(link) }
            )
            .filter(
                Predicate { link -> NonEmptyHrefPredicate.instance(link) }
            )
    }
}

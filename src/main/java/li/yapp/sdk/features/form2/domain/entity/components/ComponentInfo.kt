package li.yapp.sdk.features.form2.domain.entity.components

/** One element of a form row: a text, an image or an input. */
interface ComponentInfo

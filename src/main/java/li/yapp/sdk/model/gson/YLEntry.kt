package li.yapp.sdk.model.gson

open class YLEntry : YLCommonEntry() {
    @JvmField var content: YLContent = YLContent()
}

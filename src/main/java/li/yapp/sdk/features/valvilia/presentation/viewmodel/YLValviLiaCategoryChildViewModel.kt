/*
 * Shows one page of a paged category picker. It uses the root category and the breadcrumb of
 * lastCategory to fill a title, one parent cell and a list of child cells, all held in LiveData.
 * setup must run before updateCategories, which otherwise throws IllegalStateException. Cell
 * building reads the selection state of the shared YLValviLiaCategoryViewModel. Taps on a child,
 * the parent cell or back go to Callback, and one shared flag lets a single tap through until the
 * next updateCategories.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.app.Application
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import li.yapp.sdk.features.valvilia.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCategoryChildCell
import li.yapp.sdk.features.valvilia.presentation.model.YLValviLiaCategoryParentCell

/**
 * カテゴリ表示部分のViewModel
 */
class YLValviLiaCategoryChildViewModel @AssistedInject internal constructor (
    application: Application,
    @Assisted private val titleLabel: String,
    @Assisted private val categoryInfo: QueryParamInfo.SingleSelectionParam,
    @Assisted val position: Int,
    @Assisted val callback: Callback
) : AndroidViewModel(application), YLValviLiaCategoryChildCell.Callback{
    interface Callback {
        /**
         * カテゴリを選択したときに呼び出されるメソッド
         * @param category 選択したカテゴリの情報
         * @param goChild 子カテゴリの存在
         * trueなら選択とともに子カテゴリも表示
         * falseなら選択のみ行う
         */
        fun selectCategory(category : QueryParamInfo.SingleSelectionParam, goChild : Boolean)
        /**
         * カテゴリを戻るとおしたときに呼び出されるメソッド
         * @param position 戻る対象のViewPagerのポジション
         * 0未満が指定された場合はカテゴリ画面を閉じる
         * それ以外の場合はViewPagerのポジションを指定して表示を
         * そのポジションまで戻す
         */
        fun backCategory(position: Int)
    }

    /**
     * Set in setup. updateCategories reads its initialSelectedCategory and selectedCategory and
     * passes them to each cell.
     */
    private var parentViewModel: YLValviLiaCategoryViewModel? = null

    /**
     * Its idBreadCrumb picks which category this page shows. At depth i, entry i is the id of the
     * child to descend into. When it is null the count is 0, so every page above 0 shows nothing.
     */
    var lastCategory : QueryParamInfo.SingleSelectionParam? = null
    var isClickingButton = false   // 二度押し防止のフラグ

    var appearance : SearchSelectionAppearance? = null
        private set
    val categoryTitle : MutableLiveData<String> = MutableLiveData()
    val parentCategory : MutableLiveData<YLValviLiaCategoryParentCell> = MutableLiveData()
    val childCategory : MutableLiveData<List<YLValviLiaCategoryChildCell>> = MutableLiveData()

    // 子カテゴリー選択時
    override fun selectChildCategory(category: QueryParamInfo.SingleSelectionParam) {
        // The flag is shared by all three click handlers. After one accepted click, later clicks
        // are ignored until the page is shown anew (updateCategories clears it).
        if (isClickingButton) return
        // Set before the delayed post, so a second tap inside the 200ms window is also ignored.
        isClickingButton = true
        // 200ms遅らせてコールバックを呼び出す
        Handler().postDelayed({ callback.selectCategory(category, true) }, 200)
    }

    // 親カテゴリー選択時
    fun onClickParentCategory() {
        // When there is no parent cell (pages past the breadcrumb), the tap does nothing and the
        // flag stays unset.
        parentCategory.value?.also {
            if (isClickingButton) return
            isClickingButton = true
            // 200ms遅らせてコールバックを呼び出す
            Handler().postDelayed({ callback.selectCategory(it.category, false) }, 200)
        }
    }

    // 戻るボタン押下時
    fun onBackClick() {
        if(isClickingButton) return
        isClickingButton = true
        // Page 0 passes -1, which closes the picker. Any other page asks to go back one page.
        callback.backCategory(position-1)
    }

    /**
     * Must run before updateCategories, which throws without these values.
     */
    fun setup(appearance: SearchSelectionAppearance, parentViewModel : YLValviLiaCategoryViewModel) {
        this.appearance = appearance
        this.parentViewModel = parentViewModel
    }

    fun updateCategories() {
        // The page is shown anew: taps are taken again.
        isClickingButton = false
        val parentViewModel = this.parentViewModel ?: throw IllegalStateException()
        val appearance = this.appearance ?: throw IllegalStateException()
        // With no lastCategory the count is 0, so only page 0 gets content.
        val lastLabelCount = this.lastCategory?.idBreadCrumb?.size ?: 0
        /**
         * カテゴリ配下にいるか（カテゴリ選択部分を表示するか）の判定
         * 配下にいる場合は表示するテキスト、配下にいない場合は""を
         * parentCategoryには親カテゴリが入る
         */
        val (text, parentCategory : QueryParamInfo.SingleSelectionParam?) =
        if(position == 0)
            // Page 0 always shows the root under the given titleLabel.
            Pair(titleLabel, categoryInfo)
        else if(1 <= position && position < lastLabelCount){
            // Walks down from the root one breadcrumb entry per level, skipping entry 0. Example:
            // breadcrumb [r,a,b] gives count 3. For position 2, step i=1 picks the root child with
            // id a, and i=2 picks a's child with id b. If no child matches, category stays where
            // it is. If several match, the last one wins.
            var category = categoryInfo
            for(i in 1..position){
                val children = category.children
                val labelId = lastCategory?.idBreadCrumb?.get(i)
                if (labelId != null) {
                    children.forEach{
                        if(it.value.id == labelId){
                            category = it
                        }
                    }
                }
            }
            // The page title is the label of the category reached.
            Pair(category.label, category)
        } else {
            // For a position at or past the breadcrumb length, the title is empty and both the
            // parent cell and the child list become null.
            Pair("", null)
        }
        categoryTitle.value = text
        // The cell wraps the category by delegation but hides its children. The cell therefore
        // treats it as a leaf, and tapping it selects with goChild false.
        this.parentCategory.value = parentCategory?.let {
            YLValviLiaCategoryParentCell(
                getApplication<Application>().applicationContext,
                parentViewModel.initialSelectedCategory,
                parentViewModel.selectedCategory,
                // 子カテゴリを持たない親カテゴリとして渡す
                object : QueryParamInfo.SingleSelectionParam by it {
                    override val children: List<QueryParamInfo.SingleSelectionParam>
                        get() = emptyList()
                },
                appearance
            )
        }
        // Each child cell gets this view model as its callback, so a tap on it lands in
        // selectChildCategory.
        childCategory.value = parentCategory?.children?.map {
            YLValviLiaCategoryChildCell(
                getApplication<Application>().applicationContext,
                parentViewModel.selectedCategory,
                it,
                appearance,
                this@YLValviLiaCategoryChildViewModel
            )
        }
    }

    /**
     * Hiltの仕様でViewModelに引数を渡すことができない部分の対策コード
     * @param assistedFactory Hiltで自動生成されるファクトリークラス
     * @param titleLabel 表示するカテゴリー項目のタイトル
     * @param categoryInfo タイトルを持つパラメータ情報
     * @param position ViewPagerで持つ自身の配列上の位置
     * @param callback 親ViewModel（YLValviLiaCategoryViewModel）へのコールバック
     * @return Hiltで自動生成されるViewModel
     */
    companion object {
        /**
         * Gives each ViewPager page its own view model built from the given title, root, position
         * and callback.
         */
        fun provideFactory(
            assistedFactory: Factory,
            titleLabel: String,
            categoryInfo: QueryParamInfo.SingleSelectionParam,
            position: Int,
            callback : Callback
        ): ViewModelProvider.Factory {

            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored. Whatever class is requested, this view model is
                    // returned under an unchecked cast.
                    return assistedFactory.create(titleLabel, categoryInfo, position, callback) as T
                }
            }
        }
    }

    /**
     * Hiltで参照されるファクトリークラス
     */
    @AssistedFactory
    interface Factory {
        /**
         * ViewPagerの各ページごとに必要なViewModelをHilt形式で自動生成するための
         * 抽象メソッド
         * ViewModelインスタンス生成時にcallbackの指定も自動で行う
         */
        fun create(titleLabel: String,categoryInfo: QueryParamInfo.SingleSelectionParam, position: Int,callback : Callback): YLValviLiaCategoryChildViewModel
    }
}

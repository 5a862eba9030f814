/*
 * Holds the category picker's selection state and turns page events into calls on its Callback.
 * setup seeds both initialSelectedCategory and selectedCategory, and selectCategory changes
 * selectedCategory later. Child pages read both values when they build cells. A selection with
 * goChild set and a nonempty child list opens the next level. Any other selection is committed
 * through changeParam.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.presentation.view.YLValviLiaCategoryChildFragment

/**
 * カテゴリ選択画面のViewModel
 */
class YLValviLiaCategoryViewModel @AssistedInject internal constructor (
    @Assisted val callback: Callback
) : ViewModel(), YLValviLiaCategoryChildFragment.CategorySelectListener {
    interface Callback {
        /**
         * カテゴリを選択したときに呼び出されるメソッド
         * @param category 選択したカテゴリの情報を持つparam（子を持つ）
         */
        fun changeParam(category: QueryParamInfo.SingleSelectionParam)

        /**
         * カテゴリを戻るとおしたときに呼び出されるメソッド
         * @param position 戻る対象のViewPagerのポジション
         */
        fun backCategory(position : Int)

        /**
         * 子カテゴリを選択したときに呼び出されるメソッド
         * @param parent 選択したカテゴリのparam（親のparam、子を持つ）
         */
        fun goChild(parent: QueryParamInfo.SingleSelectionParam)

        /**
         * カテゴリを閉じるときに呼び出されるメソッド
         */
        fun closeCategory()
    }

    /**
     * Set only by setup. It is the selection the picker opened with.
     */
    var initialSelectedCategory: QueryParamInfo.SingleSelectionParam? = null
        private set

    /**
     * Starts as null. It is changed only here and exposed read-only as selectedCategory.
     */
    private val selectedCategoryFlow = MutableStateFlow<QueryParamInfo.SingleSelectionParam?>(null)
    val selectedCategory: StateFlow<QueryParamInfo.SingleSelectionParam?> = selectedCategoryFlow

    /**
     * カテゴリを選択するメソッド
     * @param category 選択したカテゴリのparam（子を持つ）
     * @param goChild 子カテゴリの有無
     */
    override fun selectCategory(category: QueryParamInfo.SingleSelectionParam, goChild: Boolean) {
        if(goChild && category.children.isNotEmpty()){
            // The selection is kept when its breadcrumb already contains this category's id.
            // Example: with the selection breadcrumb [r,a,b], entering a keeps b, while entering x
            // replaces it with x.
            if(selectedCategory.value == null || selectedCategory.value?.idBreadCrumb?.contains(category.value.id) == false) {
                selectedCategoryFlow.value = category
            }
            // The next level opens whether or not the selection changed.
            callback.goChild(category)
        } else {
            // A leaf, or a tap on the parent cell, replaces the selection and commits it.
            selectedCategoryFlow.value = category
            callback.changeParam(category)
        }
    }

    // 戻るボタン押下時にViewPagerの指定ページ番号までカテゴリ画面を戻す
    override fun backCategory(position: Int) {
        // Page 0's back button sends -1, so a negative position closes the picker.
        if(position < 0){
            callback.closeCategory()
        } else {
            callback.backCategory(position)
        }
    }

    /**
     * Child pages read these values while building cells.
     */
    fun setup(selectCategory: QueryParamInfo.SingleSelectionParam) {
       this.initialSelectedCategory = selectCategory
       this.selectedCategoryFlow.value = selectCategory
    }

    /**
     * Hiltの仕様でViewModelに引数を渡すことができない部分の対策コード
     * @param assistedFactory Hiltで自動生成されるファクトリークラス
     * @param callback 呼び出し元へのコールバック
     * @return Hiltで自動生成されるViewModel
     */
    companion object {
        fun provideFactory(
            assistedFactory: Factory,
            callback: Callback
        ): ViewModelProvider.Factory {

            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored, and the cast is unchecked.
                    return assistedFactory.create(callback) as T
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
         * Hilt形式のViewModelを自動生成するための抽象メソッド
         * ViewModelインスタンス生成時にcallbackの指定も自動で行う
         */
        fun create(callback: Callback): YLValviLiaCategoryViewModel
    }
}

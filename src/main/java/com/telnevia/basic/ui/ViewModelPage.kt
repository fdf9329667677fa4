package com.telnevia.basic.ui

/**
 * 实现此接口后，可传递 viewModelClass 来获取 viewModel
 */
interface ViewModelPage <VM: BaseViewModel> {
    /**
     * Class used to obtain this page's view model.
     */
    fun getViewModelClass(): Class<VM>

}

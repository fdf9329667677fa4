/*
 * Runs a fragment screen built on a presenter. On view creation it fills rows from the presenter
 * and the device model, sets click listeners that mostly open other activities, and calls
 * presenter.loadData. Results come back through the MineContract.View callbacks, such as
 * showNewestActivity, versionNewest and onCameraInfoSendResult. Results from the album, camera and
 * crop activities are passed back to the presenter in onActivityResult. A run of quick taps on the
 * phone-model row reveals the camera-parameters row, and its upload flow shows a loading dialog
 * until the presenter reports the result.
 */
package com.telnevia.gimbalCamera.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.wandersnail.commons.util.ImageUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.bumptech.glide.Glide
import com.telnevia.basic.mvp.BaseMvpFragment
import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.data.remote.entity.ActivityItem
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.contract.MineContract
import com.telnevia.gimbalCamera.databinding.FragmentMineBinding
import com.telnevia.gimbalCamera.presenter.MinePresenter
import com.telnevia.gimbalCamera.ui.activity.AboutActivity
import com.telnevia.gimbalCamera.ui.activity.ActivityCenterActivity
import com.telnevia.gimbalCamera.ui.activity.HelpAndFeedback
import com.telnevia.gimbalCamera.ui.activity.HomeActivity
import com.telnevia.gimbalCamera.ui.activity.PersonalInfoListActivity
import com.telnevia.gimbalCamera.ui.activity.PrivacyActivity
import com.telnevia.gimbalCamera.ui.activity.SettingsActivity
import com.telnevia.gimbalCamera.ui.activity.ThirdPartySharingListActivity
import com.telnevia.gimbalCamera.ui.activity.WebViewActivity
import com.telnevia.gimbalCamera.ui.environment.SysInfoActivity

class MineFragment : BaseMvpFragment<MineContract.View, MineContract.Presenter, FragmentMineBinding>(),
    MineContract.View {

    /**
     * Built on the first showSelectHeadDialog call and kept afterwards, so the dialog view is
     * inflated and its listeners are set only once.
     */
    private var selectImageDialog: BaseDialog<out BaseDialog<*>>? = null
    /**
     * Set to null after each dismissal, so every show after a hide builds a new LoadDialog.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Count of quick consecutive taps on the phone-model row, used with lastClickTitleTime by the
     * hidden gesture.
     */
    private var clickTitleCount = 0
    private var lastClickTitleTime = 0L

    /**
     * initView fills rows from presenter getters, and the listeners are set before loadData starts
     * delivering results to the View callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initEvents()
        presenter.loadData()
    }

    override fun createPresenter(): MineContract.Presenter {
        return MinePresenter(this)
    }

    override fun showLoading() {
        setLoadingDialogVisible(true)
    }

    override fun hideLoading() {
        setLoadingDialogVisible(false)
    }

    /**
     * The loading dialog is hidden before the toast is chosen, so it closes whether the upload
     * succeeded or failed.
     */
    override fun onCameraInfoSendResult(success: Boolean) {
        hideLoading()
        ToastUtils.showShort(if (success) R.string.upload_success else R.string.upload_failed)
    }

    override fun setAvatar(bitmap: Bitmap) {

    }

    override fun showAvatarUpdateFail() {
        ToastUtils.showShort(R.string.update_failure)
    }

    override fun getAvatarViewSize(): IntArray {
        return ImageUtils.getSize(binding.ivAvatar)
    }

    /**
     * Needs the host activity to be HomeActivity, because the cast throws otherwise.
     */
    override fun showNewVersionInfoPrompt() {
        (activity as HomeActivity).showNewVersionInfoPrompt()
    }

    override fun showNotLoggedInPrompt() {
        ToastUtils.showShort(R.string.login_first)
    }

    /**
     * The crop intent comes from the presenter. If no activity can take it, the exception is
     * caught and a toast is shown. A completed crop returns under REQUEST_CROP.
     */
    override fun navigateToCrop(intent: Intent) {
        try {
            startActivityForResult(intent, REQUEST_CROP)
        } catch (e: Exception) {
            ToastUtils.showShort(R.string.system_not_support)
        }
    }

    override fun versionNewest() {
        DefaultAlertDialog(requireActivity())
            .setMessage(R.string.current_is_newest)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Makes the banner visible and loads the cell's thumbnail into it with Glide. The same cell's
     * url and title are read again from the presenter when the banner is tapped.
     */
    override fun showNewestActivity(cell: ActivityItem.Cell) {
        binding.layoutNewestActivity.visibility = View.VISIBLE
        Glide.with(binding.ivActivity.context)
            .load(cell.thumbnail)
            .into(binding.ivActivity)
    }

    private fun initEvents() {
        binding.ivAvatar.setOnClickListener { }
        binding.itemSystemInformation.setOnClickListener {
            startActivity(Intent(activity, SysInfoActivity::class.java))
        }
        binding.itemActivityCenter.setOnClickListener {
            startActivity(Intent(activity, ActivityCenterActivity::class.java))
        }
        binding.itemFeedback.setOnClickListener {
            startActivity(Intent(activity, HelpAndFeedback::class.java))
        }
        binding.itemSettings.setOnClickListener {
            startActivity(Intent(activity, SettingsActivity::class.java))
        }
        binding.itemAbout.setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }
        binding.itemUpdate.setOnClickListener { presenter.checkNewVersion(requireContext()) }
        // The cell is fetched from the presenter at tap time, and its url and title go to
        // WebViewActivity as extras keyed "url" and "title".
        binding.ivActivity.setOnClickListener {
            val cell = presenter.getNewestActivity()
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", cell.url)
            intent.putExtra("title", cell.title)
            startActivity(intent)
        }
        // Asks for confirmation first. Only the upload button shows the loading dialog and calls
        // sendCameraInfoEmail, whose outcome arrives in onCameraInfoSendResult.
        binding.itemCameraParams.setOnClickListener {
            DefaultAlertDialog(requireActivity())
                .setMessage(R.string.msg_upload_camera_info)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.upload) {
                    showLoading()
                    presenter.sendCameraInfoEmail()
                }
                .show()
        }
        binding.itemPhoneModel.setOnClickListener {
            // lastClickTitleTime starts at 0, so the first tap always resets the count to 0. Each
            // later tap within 300 ms adds one, so nine quick taps reach 8, which shows the hidden
            // row and resets the count.
            if (System.currentTimeMillis() - lastClickTitleTime < 300) {
                clickTitleCount++
            } else {
                // 两次点击时间间隔超过时间将计数清零，从头开始
                clickTitleCount = 0
            }
            lastClickTitleTime = System.currentTimeMillis()
            if (clickTitleCount >= 8) {
                clickTitleCount = 0
                binding.itemCameraParams.visibility = View.VISIBLE
            }
        }
        binding.itemPrivatePolicy.setOnClickListener {
            startActivity(Intent(activity, PrivacyActivity::class.java))
        }
        binding.itemInfoLists.setOnClickListener {
            startActivity(Intent(activity, PersonalInfoListActivity::class.java))
        }
        binding.itemSharingList.setOnClickListener {
            startActivity(Intent(activity, ThirdPartySharingListActivity::class.java))
        }
    }

    /**
     * The account text and version name are read once from the presenter here and are not
     * refreshed later in this class.
     */
    private fun initView() {
        binding.ivArrow.setColorFilter(Color.LTGRAY)
        binding.tvAccount.text = presenter.getAccount()
        binding.itemPhoneModel.setValue(Build.MODEL)
        binding.itemAbout.setValue(presenter.getVersionName())
    }

    /**
     * Runs on every visibility change, whether the fragment is being hidden or shown, and asks the
     * presenter again whether a new version exists.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        binding.itemUpdate.setNewViewVisible(presenter.hasNewVersion())
    }

    /**
     * The dialog is full width, sized to its content, anchored to the bottom and animated in from
     * there.
     */
    private fun showSelectHeadDialog() {
        if (selectImageDialog == null) {
            selectImageDialog = BaseDialog<BaseDialog<*>>(requireActivity(), getSelectHeadView()).apply {
                setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)
                val padding = UiUtils.dp2px(0F)
                setPadding(padding, 0, padding, padding)
                setAnimation(R.style.DialogAnimFromBottom)
            }
        }
        selectImageDialog?.show()
    }

    /**
     * Each option dismisses the dialog first. The album and camera intents come from the presenter
     * and are started with separate request codes, so onActivityResult can tell them apart. If an
     * intent cannot be started, a toast is shown instead.
     */
    private fun getSelectHeadView(): View {
        val view = View.inflate(context, R.layout.dialog_select_image, null)
        view.findViewById<View>(R.id.itemFromAlbum).setOnClickListener {
            selectImageDialog?.dismiss()
            try {
                val intent = presenter.getSelectImageFromAlbumIntent()
                startActivityForResult(intent, REQUEST_SELECT_FROM_ALBUM)
            } catch (e: Exception) {
                ToastUtils.showShort(R.string.system_not_support)
            }
        }
        view.findViewById<View>(R.id.itemTakePhoto).setOnClickListener {
            selectImageDialog?.dismiss()
            try {
                val intent = presenter.getImageByTaskPhotoIntent()
                startActivityForResult(intent, REQUEST_TAKE_PHOTO)
            } catch (e: Exception) {
                ToastUtils.showShort(R.string.system_not_support)
            }
        }
        view.findViewById<View>(R.id.itemCancel).setOnClickListener {
            selectImageDialog?.dismiss()
        }
        return view
    }

    /**
     * Only RESULT_OK is handled, so cancelled picks or crops do nothing. Album and camera share
     * one presenter call whose flag is true only for the camera: code 11 passes true and code 10
     * passes false. A crop result is passed on without the data intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_SELECT_FROM_ALBUM, REQUEST_TAKE_PHOTO -> {
                    presenter.handleImageSelectResult(requestCode == REQUEST_TAKE_PHOTO, data)
                }
                REQUEST_CROP -> {
                    presenter.handleCropResult()
                }
            }
        }
    }

    /**
     * When showing, an existing dialog is reused. When hiding, the dialog is dismissed and
     * dropped, so the next show builds a new one from the current activity.
     */
    private fun setLoadingDialogVisible(visible: Boolean) {
        if (visible) {
            if (loadDialog == null) {
                loadDialog = LoadDialog(requireActivity())
            }
            loadDialog?.show()
        } else {
            loadDialog?.dismiss()
            loadDialog = null
        }
    }

    /**
     * Gives the base fragment the binding class for this screen's layout.
     */
    override fun getViewBindingClass(): Class<FragmentMineBinding> {
        return FragmentMineBinding::class.java
    }

    /**
     * The three request codes only need to differ from one another, because onActivityResult tells
     * the results apart by code.
     */
    companion object {
        private const val REQUEST_SELECT_FROM_ALBUM = 10
        private const val REQUEST_TAKE_PHOTO = 11
        private const val REQUEST_CROP = 12
    }
}

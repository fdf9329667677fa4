/*
 * Shows a media album split into all, video and photo tabs over a pager, and runs one selection
 * mode across the three child fragments. initView sizes the app bar from the background image's
 * aspect ratio and builds the tabs and adapter. It then wires the listeners and, if
 * setOperationViewContainer was called first, inflates a delete/select-all bar into that
 * container. Setting isSelecting toggles the header views, locks the tabs and paging, and posts
 * ViAlbumEvent 1 or 2; the fragment itself reloads on event 0. Reloads also happen on resume and
 * when unhidden, but only once media or storage permissions are granted.
 */
package com.telnevia.edit.ui.fragment.album

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.edit.R
import com.telnevia.edit.adapter.ViAlbumPageAdapter
import com.telnevia.edit.base.ViBaseFragment
import com.telnevia.edit.customize.ViNoScrollViewPager
import com.telnevia.edit.customize.dialog.ActionSheetDialog
import com.telnevia.edit.event.ViAlbumEvent
import com.telnevia.edit.ui.activity.ViMainActivity
import com.telnevia.edit.ui.activity.ViMediaClipActivity
import com.telnevia.edit.ui.activity.ViSmartMediaActivity
import com.telnevia.edit.utils.ViLogUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ViAlbumFragment : ViBaseFragment(), View.OnClickListener {
    private var appBarLayout: AppBarLayout? = null
    private var mBtEditIntelligent: TextView? = null
    private var mBtEditFree: TextView? = null
    private var mTabLayout: TabLayout? = null
    private var toolbar: Toolbar? = null
    private var mViewPager: ViNoScrollViewPager? = null
    private var mContext: Context? = null
    private var mAllFragment: ViAllFragment? = null
    private var mVideoFragment: ViVideoFragment? = null
    private var mImagesFragment: ViImagesFragment? = null
    /**
     * Indexed by tab position 0 to 2 in getTabView; the adapter items at the same indices are cast
     * to the all, video and images fragments in initData.
     */
    private val title = intArrayOf(R.string.vi_edit_index_all, R.string.vi_edit_index_video, R.string.vi_edit_index_photo)
    private var mPageAdapter: ViAlbumPageAdapter? = null
    private var mTvAlbumTitle: TextView? = null
    private var mTvAlbumPrompt: TextView? = null
    private var mTvSelectNumber: TextView? = null
    private var mTvSelectCancle: TextView? = null
    private var mIvBack: ImageView? = null
    private var mIsSelect = false
    /**
     * Only assigned inside the contentView getter, so that getter must have been read before
     * refreshAlbum or onClick run; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionsRequester: PermissionsRequester
    /**
     * Set in onAttach to true whenever the host activity is not ViMainActivity; initView then
     * hides the back icon.
     */
    private var isGoneBackIcon = false
    /**
     * Created lazily by setLoadingDialogVisible(true) and set back to null on hide, so each later
     * show builds a fresh dialog.
     */
    private var loadDialog: LoadDialog? = null

    /**
     * 是否选择
     * @param isSelect true 为选择状态，false 为非选择状态
     */
    var isSelecting: Boolean
        get() = mIsSelect
        set(isSelect) {
            // startSelect or cancelSelect runs before mIsSelect is updated, so the getter still
            // returns the old value inside them. Setting false while already false still runs
            // cancelSelect and posts event 2 again.
            if (isSelect) {
                startSelect()
            } else {
                cancelSelect()
            }
            mIsSelect = isSelect
        }

    override val contentView: Int
        get() {
            // Reading this getter creates a new requester each time and needs the fragment
            // attached, because requireActivity throws otherwise.
            permissionsRequester = PermissionsRequester(requireActivity())
            return R.layout.fragment_album
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mBtEditFree = view.findViewById(R.id.bt_edit_free)
        mBtEditIntelligent = view.findViewById(R.id.bt_edit_intelligent)
        mTabLayout = view.findViewById(R.id.tabLayout)
        mViewPager = view.findViewById(R.id.viewPager)
        toolbar = view.findViewById(R.id.toolbar)
        appBarLayout = view.findViewById(R.id.appBar)
        val screenWidth = requireContext().resources.displayMetrics.widthPixels
        var layoutParams = appBarLayout!!.layoutParams
        appBarLayout!!.layoutParams = layoutParams
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. The
        // height is computed in float before truncation, e.g. a 1080px screen and a 750x500 image
        // give 1080f*500/750 = 720.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.drawable.album_bg, options)
        layoutParams.height =
            (screenWidth.toFloat() * options.outHeight / options.outWidth).toInt()
        mTvAlbumTitle = view.findViewById(R.id.tv_album_title)
        mTvAlbumPrompt = view.findViewById(R.id.tv_prompt_select)
        mTvSelectNumber = view.findViewById(R.id.tv_select_number)
        mTvSelectCancle = view.findViewById(R.id.tv_select_cancle)
        mIvBack=view.findViewById(R.id.iv_back)

        if(isGoneBackIcon){
            mIvBack!!.visibility=View.GONE
        }else{
            mIvBack!!.visibility=View.VISIBLE
        }


        // initData must run before the selection methods, because it fills the tabs and the child
        // fragment references they dereference with !!.
        initData()
        initListener()
        // The bar exists only when a container was supplied before initView; otherwise
        // operationView stays null and startSelect and cancelSelect skip it.
        if (operationViewContainer != null) {
            // Inflating with a root attaches the layout and returns that root, so findViewById is
            // needed to reach the bar itself; its height is then forced to 56dp.
            operationView = layoutInflater.inflate(
                R.layout.include_album_secelt,
                operationViewContainer
            ).findViewById<View>(R.id.ll_album_select)
            layoutParams = operationView!!.layoutParams
            if (layoutParams != null) {
                layoutParams.height = UiUtils.dp2px(56f)
            }
            operationView!!.layoutParams = layoutParams
            operationView!!.isFocusable = true
            operationView!!.isClickable = true
            operationView!!.findViewById<View>(R.id.iv_album_delete)
                .setOnClickListener {
                    // Deletion is confirmed through a sheet that cannot be dismissed by back or an
                    // outside touch; only the red item calls deleteSelected.
                    ActionSheetDialog(requireActivity())
                        .builder()
                        .setTitle(getString(R.string.vi_delect_prompt))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem(
                            getString(R.string.vi_delect),
                            ActionSheetDialog.SheetItemColor.Red
                        ) { deleteSelected() }.show()
                }
            operationView!!.findViewById<View>(R.id.iv_album_select_all).setOnClickListener { selectAll() }
        }
    }

    private var operationView: View? = null
    /**
     * Only assigned through setOperationViewContainer; the host has to call it before initView
     * runs.
     */
    private var operationViewContainer: ViewGroup? = null

    fun setOperationViewContainer(view: ViewGroup) {
        operationViewContainer = view
    }

    private fun initData() {
        mIsSelect = false
        // The local copy lets the later calls on it go without !! after the first dereference.
        val mTabLayout = mTabLayout
        mTabLayout!!.addTab(mTabLayout.newTab().setCustomView(getTabView(0)))
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(getTabView(1)))
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(getTabView(2)))
        // The page count is taken from the tab count, which is 3 after the three addTab calls.
        mPageAdapter = ViAlbumPageAdapter(childFragmentManager, mTabLayout.tabCount)
        mViewPager!!.adapter = mPageAdapter
        mAllFragment = mPageAdapter!!.getItem(0) as ViAllFragment
        mVideoFragment = mPageAdapter!!.getItem(1) as ViVideoFragment
        mImagesFragment = mPageAdapter!!.getItem(2) as ViImagesFragment
    }

    fun getTabView(position: Int): View {
        // Inflating with a null parent means the root layout params of item_tab are not applied.
        // mContext comes from onAttach.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null)
        val tv = v.findViewById<View>(R.id.tv_title) as TextView
        tv.setTextColor(ContextCompat.getColor(mContext!!, R.color.colorBlack))
        tv.text = getString(title[position])
        return v
    }

    private fun initListener() {
        // Sync runs both ways: page swipes move the tab indicator through this listener, and tab
        // taps move the pager through onTabSelected below.
        mViewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabLayout))
        mTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mViewPager!!.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The toolbar gets the theme color only when the bar is fully collapsed, i.e. when the
        // offset equals minus the total scroll range, and is transparent otherwise. isAdded keeps
        // requireContext from throwing after detach.
        appBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == -appBarLayout.totalScrollRange && isAdded) {
                toolbar!!.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorTheme
                    )
                )
            } else {
                toolbar!!.background = null
            }
        })

        mBtEditFree!!.setOnClickListener(this)
        mBtEditIntelligent!!.setOnClickListener(this)
        mTvSelectCancle!!.setOnClickListener(this)
        mIvBack!!.setOnClickListener(this)
    }

    /**
     * Holds the last count passed to setSelectNumber; selectAll reads it to decide between
     * selecting and clearing.
     */
    private var mSelectNumber = 0
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context;
        isGoneBackIcon=context !is ViMainActivity
    }

    /**
     * Showing reuses any existing dialog; hiding dismisses it and drops the reference.
     */
    private fun setLoadingDialogVisible(visible: Boolean) {
        if (visible) {
            if (loadDialog == null) {
                loadDialog = LoadDialog(
                    requireActivity()
                )
            }
            loadDialog!!.show()
        } else {
            if (loadDialog != null) {
                loadDialog!!.dismiss()
            }
            loadDialog = null
        }
    }

    /**
     * 取消选择
     */
    fun cancelSelect() {
        // Dereferences all three child fragments with !!, so it requires initData to have run
        // first.
        mAllFragment!!.cancelSelect()
        mImagesFragment!!.cancelSelect()
        mVideoFragment!!.cancelSelect()
        if (operationView != null) {
            operationView!!.visibility = View.GONE
        }
        mTvAlbumTitle!!.visibility = View.VISIBLE
        mTvAlbumPrompt!!.visibility = View.GONE
        mTvSelectNumber!!.visibility = View.GONE
        mTvSelectCancle!!.visibility = View.GONE
        mViewPager!!.setScrosllEnabled(true)
        // Treats the TabLayout's first child as the strip holding one view per tab and re-enables
        // clicks on each, undoing startSelect.
        val tabs = mTabLayout!!.getChildAt(0) as LinearLayout
        val tabsCount = tabs.childCount
        for (j in 0 until tabsCount) {
            val tabView = tabs.getChildAt(j)
            if (tabView != null) {
                tabView.isClickable = true
            }
        }
        // Type 2 announces leaving selection and type 1 entering it; renewAlbum here reacts only
        // to type 0, so these posts do not loop back.
        EventBus.getDefault().post(ViAlbumEvent(2))
    }

    /**
     * 删除被选择的对象
     */
    fun deleteSelected() {
        // Shows the loading dialog, delegates the delete to the fragment of the visible tab, then
        // leaves selection mode. The dialog stays up until dissDialog is called.
        if (mViewPager == null) return
        setLoadingDialogVisible(true)

        when (mViewPager!!.currentItem) {
            0 -> mAllFragment!!.deleteSelected()
            1 -> mVideoFragment!!.deleteSelected()
            2 -> mImagesFragment!!.deleteSelected()
            else -> {
            }
        }
        // Goes through the setter, so cancelSelect clears the selection in all three children, not
        // only the one that deleted.
        isSelecting = false
    }

    override fun onResume() {
        super.onResume()
        refreshAlbum()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments toggled with show/hide get no onResume, so becoming visible triggers the
        // reload here instead.
        if (!hidden) {
            refreshAlbum()
        }
    }

    fun dissDialog() {
        setLoadingDialogVisible(false)
    }

    /**
     * 刷新相册
     */
    fun refreshAlbum() {
        // On API 33 and up all three media permissions are required; below that both external
        // storage permissions are. If any is missing, the method returns silently without
        // reloading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!permissionsRequester.hasPermissions(
                    mutableListOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                )
            ) {
                return
            }
        } else {

            if (!permissionsRequester.hasPermissions(
                    mutableListOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            ) {
                return
            }
        }

        if (mAllFragment != null) {
            mAllFragment!!.getAlbum()
        }
        if (mImagesFragment != null) {
            mImagesFragment!!.getAlbum()
        }
        if (mVideoFragment != null) {
            mVideoFragment!!.getAlbum()
        }
        // Leaves selection mode only when all three children exist, because cancelSelect
        // dereferences each with !!.
        if (mAllFragment != null && mImagesFragment != null && mVideoFragment != null) {
            isSelecting = false
        }
    }

    /**
     * 进入选择状态
     */
    private fun startSelect() {
        if (operationView != null) {
            operationView!!.visibility = View.VISIBLE
        }
        mTvAlbumTitle!!.visibility = View.GONE
        mTvAlbumPrompt!!.visibility = View.VISIBLE
        mTvSelectNumber!!.visibility = View.VISIBLE
        mTvSelectCancle!!.visibility = View.VISIBLE

        // 禁止滑动和点击TAB
        mViewPager!!.setScrosllEnabled(false)
        val tabs = mTabLayout!!.getChildAt(0) as LinearLayout
        val tabsCount = tabs.childCount
        for (j in 0 until tabsCount) {
            val tabView = tabs.getChildAt(j)
            if (tabView != null) {
                tabView.isClickable = false
            }
        }
        EventBus.getDefault().post(ViAlbumEvent(1))
    }

    /**
     * 设置选择项目的数量
     */
    fun setSelectNumber(number: Int) {
        // Also stored so selectAll can tell whether anything is currently selected.
        mSelectNumber = number
        mTvSelectNumber!!.text = number.toString()
    }

    fun selectAll() {
        // A count of 0 passes true to select everything; any other count, e.g. 3, passes false to
        // clear the current tab's selection.
        val isSelectAll = mSelectNumber == 0
        if (mViewPager != null) {
            when (mViewPager!!.currentItem) {
                0 -> mAllFragment!!.selectAll(isSelectAll)
                1 -> mVideoFragment!!.selectAll(isSelectAll)
                2 -> mImagesFragment!!.selectAll(isSelectAll)
                else -> {
                }
            }
        }
    }

    /**
     * Both API branches behave the same and differ only in the permission list. The edit buttons
     * show a toast instead of opening their activity when a permission is missing, cancel leaves
     * selection mode, and back finishes the host activity.
     */
    override fun onClick(v: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = mutableListOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO
            )
            when (v.id) {
                R.id.bt_edit_free -> {
                    if (!permissionsRequester.hasPermissions(permissions)) {
                        ToastUtils.showShort(R.string.missing_storage_permission)
                        return
                    }
                    startActivity(Intent(mContext, ViMediaClipActivity::class.java))
                }
                R.id.bt_edit_intelligent -> {
                    if (!permissionsRequester.hasPermissions(permissions)) {
                        ToastUtils.showShort(R.string.missing_storage_permission)
                        return
                    }
                    startActivity(Intent(mContext, ViSmartMediaActivity::class.java))
                }
                R.id.tv_select_cancle -> isSelecting = false
                R.id.iv_back-> requireActivity().finish()
                else -> {}
            }
        }else{
            val permissions = mutableListOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            when (v.id) {
                R.id.bt_edit_free -> {
                    if (!permissionsRequester.hasPermissions(permissions)) {
                        ToastUtils.showShort(R.string.missing_storage_permission)
                        return
                    }
                    startActivity(Intent(mContext, ViMediaClipActivity::class.java))
                }
                R.id.bt_edit_intelligent -> {
                    if (!permissionsRequester.hasPermissions(permissions)) {
                        ToastUtils.showShort(R.string.missing_storage_permission)
                        return
                    }
                    startActivity(Intent(mContext, ViSmartMediaActivity::class.java))
                }
                R.id.tv_select_cancle -> isSelecting = false
                R.id.iv_back-> requireActivity().finish()
                else -> {}
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate, so events keep arriving for
        // the fragment's whole lifetime, even while its view is hidden.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which refreshAlbum needs because it changes
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun renewAlbum(event: ViAlbumEvent) {
        ViLogUtils.e("event.tpye:" + event.tpye)
        // Only type 0 reloads; the types 1 and 2 that this fragment posts itself are ignored.
        if (event.tpye == 0) {
            refreshAlbum()
        }
    }

    companion object {
        private const val TAG = "ViAlbumFragment"
    }
}

/*
 * Links to the privacy policy and the user agreement, each opened in WebViewActivity with a url
 * and a title extra. Below the links it lists the app's runtime permissions, each with a
 * description and whether it is currently granted. The adapter picks each row's instruction text
 * by matching the row's localized title against the string resources, and asks hasPermission for
 * the state label. Tapping any row sends the user to the system settings screen for this app,
 * where permissions can be changed.
 */
package com.telnevia.gimbalCamera.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.basic.util.Utils
import com.telnevia.gimbalCamera.R
import com.telnevia.gimbalCamera.databinding.ActivityPrivacyBinding
import com.telnevia.gimbalCamera.model.entity.StringText

class PrivacyActivity : BaseViewBindingActivity<ActivityPrivacyBinding>() {
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    override fun getViewBindingClass(): Class<ActivityPrivacyBinding> {
        return ActivityPrivacyBinding::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.itemPrivacyPolicy.setOnClickListener {
            Intent(this@PrivacyActivity, WebViewActivity::class.java).let {
                it.putExtra("url", Utils.getPrivacyPolicyUrl())
                it.putExtra("title", getString(R.string.tv_privacy_policy))
                startActivity(it)
            }
        }
        binding.itemUserAgreement.setOnClickListener {
            Intent(this@PrivacyActivity, WebViewActivity::class.java).let {
                it.putExtra("url", Utils.getUserAgreementUrl())
                it.putExtra("title", getString(R.string.user_agreement))
                startActivity(it)
            }

        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Each StringText pairs a display title, held in text, with a permission name, held in
        // value. convert uses the title to choose the instruction and the value for the permission
        // check.
        val permissionList = mutableListOf(
            StringText(
                getString(R.string.str_tv_storage),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            StringText(
                getString(R.string.str_tv_location),
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            StringText(getString(R.string.str_tv_camera), Manifest.permission.CAMERA),
            StringText(
                getString(R.string.str_tv_microphone),
                Manifest.permission.RECORD_AUDIO
            )
        )
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT only exist from Android 12 (API 31). On older
        // versions they are left out, so the list shows four rows instead of six.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList.add(
                StringText(
                    getString(R.string.bluetooth_scan),
                    Manifest.permission.BLUETOOTH_SCAN
                )
            )
            permissionList.add(
                StringText(
                    getString(R.string.bluetooth_connect),
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        }
        val adapter = object : BaseQuickAdapter<StringText, BaseViewHolder>(
            R.layout.permission_item,
            permissionList
        ) {
            // The adapter signature declares item as nullable. The !! relies on permissionList
            // holding no nulls, and every element it is given here is non-null.
            override fun convert(helper: BaseViewHolder, item: StringText?) {
                helper.setText(R.id.tvTitle, item!!.text)
                // Matching is done on the localized title, so every title string must differ from
                // the others for each row to get its own instruction. A title that matches none of
                // the branches leaves tvItemInstruction unset by this call.
                item.text.let {
                    if (it == getString(R.string.str_tv_storage)) {
                        helper.setText(
                            R.id.tvItemInstruction,
                            getString(R.string.str_tv_storage_Instruction)
                        )
                    } else if (it == getString(R.string.str_tv_location)) {
                        helper.setText(
                            R.id.tvItemInstruction,
                            getString(R.string.str_tv_location_Instruction)
                        )
                    } else if (it == getString(R.string.str_tv_camera)) {
                        helper.setText(
                            R.id.tvItemInstruction,
                            getString(R.string.str_tv_camera_Instruction)
                        )
                    } else if (it == getString(R.string.str_tv_microphone)) {
                        helper.setText(
                            R.id.tvItemInstruction,
                            getString(R.string.str_tv_microphone_Instruction)
                        )
                    } else if (it == getString(R.string.bluetooth_scan)) {
                        helper.setText(
                            R.id.tvItemInstruction,
                            getString(R.string.str_tv_ble_scan_Instruction)
                        )
                    } else if (it == getString(R.string.bluetooth_connect)) {
                        helper.setText(
                            R.id.tvItemInstruction,
                            getString(R.string.str_tv_ble_connect_Instruction)
                        )
                    }

                }
                // The state is computed when the row is bound, so a permission changed in settings
                // is only reflected once the row is bound again.
                helper.setText(R.id.tvState, hasPermission(item.value).let {
                    if (it) {
                        getString(R.string.authorized)
                    } else {
                        getString(R.string.str_tv_go_to_set)
                    }
                })
            }
        }
        binding.recyclerView.adapter = adapter
        // Every row opens the same screen: the app details page for this package, addressed by a
        // "package" URI built from packageName.
        adapter.setOnItemClickListener { _, _, _ -> // 打开应用详情设置页
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(Uri.fromParts("package", this@PrivacyActivity.packageName, null))
            startActivity(intent)
        }
    }

    /**
     * Treats a permission as granted only when checkSelfPermission returns PERMISSION_GRANTED and
     * shouldShowRequestPermissionRationale returns false. A denied permission always gives false,
     * because the first condition already fails.
     */
    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            permission
        )
    }
}

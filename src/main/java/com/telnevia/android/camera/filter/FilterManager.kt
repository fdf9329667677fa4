/*
 * Maps a filter key to a GPU image filter built on the application's resources. The key is
 * compared first with fixed English names of built-in GPUImage filters. It is then compared with
 * entries 1 through 17 of the filter_title string array, each of which selects an IFFilter set up
 * with a fragment shader asset and a list of mipmap textures. The Beauty key gives BeautyFilter,
 * and any other key gives a plain GPUImageFilter. The object also holds the currently selected
 * key, but generalFilter neither reads nor changes it, because its parameter of the same name
 * shadows it.
 */
package com.telnevia.android.camera.filter

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.Logger

import com.telnevia.android.camera.R

/**
 * 滤镜工厂
 */
object FilterManager {
    /**
     * Exact, case-sensitive key for BeautyFilter, checked only after every other comparison.
     */
    const val FILTER_KEY_BEAUTY = "Beauty"
    /**
     * Not compared in generalFilter, so unless a filter_title entry 1 to 17 equals it, this key
     * gets the plain GPUImageFilter.
     */
    const val DEFAULT_FILTER_KEY = "Standard"
    /**
     * Selection kept for callers, starting at the default key.
     */
    var curFilterKey = DEFAULT_FILTER_KEY

    /**
     * Every comparison is exact string equality, so spaces and case must match, as in "Sepia Tone"
     * or "CGA Color space"; the result is never null.
     */
    fun generalFilter(curFilterKey: String): GPUImageFilter {
        // Read on every call from the resource configuration active at that moment; a key that
        // reaches the last indexed comparison needs at least 18 entries, or the indexing throws.
        val filterTitles: Array<String> = AppHolder.getInstance().context.resources.getStringArray(R.array.filter_title)

        Logger.e("21315641231513215102341515152152021", "filterTitles  = " + filterTitles.toString())

        Logger.e("21315641231513215102341515152152021", "curFilterKey  = " + curFilterKey)

        // Every branch of the chain yields a filter, so mFilter is non-null once it is assigned.
        var mFilter: GPUImageFilter? = null
        // Order matters: fixed names are tested before the title array, so a title equal to one of
        // them gets the built-in filter instead of its IFFilter.
        mFilter = if (curFilterKey == "Bilateral") {
            GPUImageBilateralBlurFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Invert") {
            GPUImageColorInvertFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Matrix") {
            GPUImageColorMatrixFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Sepia Tone") {
            GPUImageSepiaToneFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Contrast") {
            GPUImageContrastFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Crosshatch") {
            GPUImageCrosshatchFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Exposure") {
            GPUImageExposureFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Gamma") {
            GPUImageGammaFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Grayscale") {
            GPUImageGrayscaleFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Hue") {
            GPUImageHueFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Kuwahara") {
            GPUImageKuwaharaFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Monochrome") {
            GPUImageMonochromeFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Saturation") {
            GPUImageSaturationFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Sharpen") {
            GPUImageSharpenFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "WhiteBalance") {
            GPUImageWhiteBalanceFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Bulge Distortion") {
            GPUImageBulgeDistortionFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "CGA Color space") {
            GPUImageCGAColorspaceFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Color Balance") {
            GPUImageColorBalanceFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == "Brightness") {
            GPUImageBrightnessFilter(AppHolder.getInstance().context.resources)
        } else if (curFilterKey == filterTitles[1]) {
            // IFFilter receives the application resources, the name of a fragment shader asset and
            // the texture ids in the order listed.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifamaro.frag",
                intArrayOf(
                    R.mipmap.black_board1024,
                    R.mipmap.overlay_map,
                    R.mipmap.amaro_map
                )
            )
        } else if (curFilterKey == filterTitles[2]) {
            // Same three-texture layout as the previous entry; only the shader and the last map
            // differ.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifrise.frag",
                intArrayOf(
                    R.mipmap.black_board1024,
                    R.mipmap.overlay_map,
                    R.mipmap.rise_map
                )
            )
        } else if (curFilterKey == filterTitles[3]) {
            // Also three textures, with hudson_background in the first position instead of
            // black_board1024.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifhudson.frag",
                intArrayOf(
                    R.mipmap.hudson_background,
                    R.mipmap.overlay_map,
                    R.mipmap.hudson_map
                )
            )
        } else if (curFilterKey == filterTitles[4]) {
            // Two textures; vignette_map is the same resource that several other entries pass.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifxproii.frag",
                intArrayOf(R.mipmap.xpro_map, R.mipmap.vignette_map)
            )
        } else if (curFilterKey == filterTitles[5]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifsierra.frag",
                intArrayOf(
                    R.mipmap.sierra_vignette,
                    R.mipmap.overlay_map,
                    R.mipmap.sierra_map
                )
            )
        } else if (curFilterKey == filterTitles[6]) {
            // Same two-texture pattern as the ifxproii.frag entry, with lomo_map first.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "iflomofi.frag",
                intArrayOf(R.mipmap.lomo_map, R.mipmap.vignette_map)
            )
        } else if (curFilterKey == filterTitles[7]) {
            // Five textures; here vignette_map sits third, not last as in the two-texture entries.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifearlybird.frag",
                intArrayOf(
                    R.mipmap.early_bird_curves,
                    R.mipmap.earlybird_overlay_map,
                    R.mipmap.vignette_map,
                    R.mipmap.earlybird_blowout,
                    R.mipmap.earlybird_map
                )
            )
        } else if (curFilterKey == filterTitles[8]) {
            // Six ids, with soft_light passed twice.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifsutro.frag",
                intArrayOf(
                    R.mipmap.vignette_map, R.mipmap.sutro_metal,
                    R.mipmap.soft_light, R.mipmap.soft_light,
                    R.mipmap.sutro_edge_burn, R.mipmap.sutro_curves
                )
            )
        } else if (curFilterKey == filterTitles[9]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "iftoaster.frag",
                intArrayOf(
                    R.mipmap.toaster_metal,
                    R.mipmap.toaster_soft_light,
                    R.mipmap.toaster_curves,
                    R.mipmap.toaster_overlay_map_warm,
                    R.mipmap.toaster_color_shift
                )
            )
        } else if (curFilterKey == filterTitles[10]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifbrannan.frag",
                intArrayOf(
                    R.mipmap.brannan_process,
                    R.mipmap.brannan_blowout,
                    R.mipmap.brannan_contrast,
                    R.mipmap.brannan_luma,
                    R.mipmap.brannan_screen
                )
            )
        } else if (curFilterKey == filterTitles[11]) {
            // A single texture id, like the entries for ifnashville.frag, if1977.frag and
            // iflordkelvin.frag.
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifinkwell.frag",
                intArrayOf(R.mipmap.inkwell_map)
            )
        } else if (curFilterKey == filterTitles[12]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifwalden.frag",
                intArrayOf(R.mipmap.walden_map, R.mipmap.vignette_map)
            )
        } else if (curFilterKey == filterTitles[13]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifhefe.frag",
                intArrayOf(
                    R.mipmap.edge_burn, R.mipmap.hefe_map,
                    R.mipmap.hefe_gradient_map, R.mipmap.hefe_soft_light,
                    R.mipmap.hefe_metal
                )
            )
        } else if (curFilterKey == filterTitles[14]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifvalencia.frag",
                intArrayOf(R.mipmap.valencia_map, R.mipmap.valencia_gradient_map)
            )
        } else if (curFilterKey == filterTitles[15]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "ifnashville.frag",
                intArrayOf(R.mipmap.nashville_map)
            )
        } else if (curFilterKey == filterTitles[16]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "if1977.frag",
                intArrayOf(R.mipmap.if1977_map)
            )
        } else if (curFilterKey == filterTitles[17]) {
            IFFilter.getInstance(
                AppHolder.getInstance().context.resources,
                "iflordkelvin.frag",
                intArrayOf(R.mipmap.kelvin_map)
            )
        } else if (curFilterKey == FILTER_KEY_BEAUTY) {
            BeautyFilter(AppHolder.getInstance().context.resources)
        } else {
            GPUImageFilter(AppHolder.getInstance().context.resources)
        }

        return mFilter

    }
}

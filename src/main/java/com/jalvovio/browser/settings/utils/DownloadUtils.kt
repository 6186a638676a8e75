/*
 * Maps download file names to a file-type category with its icon, and turns byte counts into short
 * size labels. detectFormat reads the last dot-separated part of the name and checks it against
 * each category's extension list in declaration order. formatFileSize picks a unit from fixed byte
 * thresholds so that the shown number stays below 1000. The companion's JvmStatic wrappers let
 * Java callers use these as static methods.
 */
package com.jalvovio.browser.settings.utils

import android.text.TextUtils
import com.jalvovio.browser.R
import java.util.Locale

/**
 * 下载工具类
 */
class DownloadUtils {

    /**
     * 枚举类型
     */
    enum class FormatEnum(type: String, icon: Int, vararg fs: String) {
        /**
         * 安装包
         */
        APK("apk", R.drawable.ic_download_type_apk, "apk"),

        /**
         * 文件夹
         */
        FOLDER("folder", R.drawable.ic_download_type_other),

        /**
         * 图片
         */
        IMG("img", R.drawable.ic_download_type_image, "jpg", "jpeg", "gif", "png", "bmp", "tiff", "webp"),

        /**
         * 文本
         */
        TXT("txt", R.drawable.ic_download_type_doc, "txt"),

        /**
         * word文档
         */
        WORD("word", R.drawable.ic_download_type_doc, "docx", "dotx", "doc", "dot", "pagers"),

        /**
         * excel文档
         */
        EXCEL("excel", R.drawable.ic_download_type_doc, "xls", "xlsx", "xlt", "xltx"),

        /**
         * ppt
         */
        PPT("ppt", R.drawable.ic_download_type_doc, "ppt", "pptx"),

        /**
         * pdf
         */
        PDF("pdf", R.drawable.ic_download_type_doc, "pdf"),

        /**
         * 音频
         */
        MP3("mp3", R.drawable.ic_download_type_audio, "mp3", "wav", "wma"),

        /**
         * 视频
         */
        VIDEO("video", R.drawable.ic_download_type_video, "avi", "flv", "mpg", "mpeg", "mp4", "3gp", "mov", "rmvb", "mkv", ),

        /**
         * 未知
         */
        UNKNOWN("unknown", R.drawable.ic_download_type_other);

        /**
         * TYPE, FORMATS and ICON are vars on enum singletons, so any change to them affects every
         * later lookup.
         */
        var TYPE = type
        var FORMATS: Array<out String> = fs
        var ICON = icon
        val iconRes get() = ICON
    }

    companion object {

        /** The file type of [fileName], with its icon. */
        @JvmStatic
        fun getFileTypeInfo(fileName: String) = detectFormat(fileName)

        /**
         * Same result as formatFileSize, under a shorter name.
         */
        @JvmStatic
        fun formatSize(fileSize: Long?) = formatFileSize(fileSize)

        /**
         * 根据文件名判断文件格式
         *
         * @param fileName 文件名
         * @return 对应的文件格式
         */
        @JvmStatic
        fun detectFormat(fileName: String): FormatEnum {
            // The name is trimmed and split on every dot, and trailing empty parts are kept, so
            // "archive." yields ["archive", ""] and ends up UNKNOWN.
            val formats = fileName.trim { it <= ' ' }.split("\\.".toRegex()).toTypedArray()
            // A name with no dot gives one part and so no extension: "README" becomes "" and maps
            // to UNKNOWN, while "photo.JPG" becomes "jpg".
            val lowerCase = (if (formats.size >= 2) {
                formats[formats.size - 1]
            } else {
                ""
            }).lowercase(Locale.getDefault())
            if (TextUtils.isEmpty(lowerCase)) {
                return FormatEnum.UNKNOWN
            }
            // The first enum whose list contains the extension wins. FOLDER and UNKNOWN list
            // nothing, so they are returned only as fallbacks.
            FormatEnum.values().forEach {
                it.FORMATS.forEach { type->
                    if (type.equals(lowerCase, true)){
                        return it
                    }
                }
            }
            return FormatEnum.UNKNOWN
        }

        /**
         * 格式化文件大小
         *
         * @param fileSize 文件的大小
         * @return string
         */
        @JvmStatic
        fun formatFileSize(fileSize: Long?): String {
            // A null size is shown as "0", with no unit.
            if (fileSize == null){
                return "0"
            }
            try {
                fileSize.toDouble()
            }catch (e:Exception){
                e.printStackTrace()
            }
            // 999 gives "999B". From 1000 to 1023 bytes the size is already shown in K, so 1000
            // gives "0.98K".
            val strFileSize = if (fileSize < 1024){
                //不足1K
                if (fileSize < 1000){
                    fileSize.toString()+"B"
                }else{
                    String.format("%.2f",fileSize.toDouble()/1024)+"K"
                }
            }else if (fileSize < 1048576){
                // The switch to M comes at 1024000 rather than 1048576: 1024000/1048576 gives
                // "0.98M".
                if (fileSize < 1024000){
                    String.format("%.2f",fileSize.toDouble()/1024)+"K"
                }else{
                    String.format("%.2f",fileSize.toDouble()/1024/1024)+"M"
                }
            }else if (fileSize < 1048576000){
                String.format("%.2f",fileSize.toDouble()/1024/1024)+"M"
            }else{
                // Sizes from 1048576000 up are shown in G, so that value gives "0.98G".
                // String.format uses the default locale, so the decimal separator may be a comma.
                String.format("%.2f",fileSize.toDouble()/1024/1024/1024)+"G"
            }
            return strFileSize
        }
    }
}

/*
 * Holds one advertisement as decoded by Gson, with SerializedName mapping the snake_case JSON keys
 * onto the fields, and builds its link with extra query parameters.
 */
package cn.dorvebex.drug.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 广告
 */
class Ad(
    var id: Int,
    @SerializedName("place_id")
    var placeId: Int,
    var branch: String?,
    @SerializedName("advert_title")
    var title: String,
    var description: String,
    @SerializedName("advert_img")
    var adImg: String,
    @SerializedName("advert_banner")
    var adBanner: String,
    var url: String,
    @SerializedName("real_url")
    var realUrl: String?,
    @SerializedName("open_type")
    var openType: String,
    @SerializedName("biz_type")
    var bizType: String,
    @SerializedName("biz_id")
    var bizId: String?,
    @SerializedName("view_type")
    var viewType: String,
    @SerializedName("pay_maili_number")
    var payMailiNumber: Int,
    @SerializedName("login_flg")
    var loginFlg: String,
    @SerializedName("miniprogram")
    var miniprogramId: String,
    @SerializedName("userid")
    var userId: String
) : Serializable {
    /**
     * Appends each pair as key=value, using "?" before the first pair unless the url already has
     * one and "&" after that; for example, url "p" with (a,1),(b,2) gives "p?a=1&b=2", while
     * "p?x=0" gives "p?x=0&a=1&b=2".
     */
    fun getUrlWithParams(vararg params: Pair<String, String>): String {
        // url may still be null when the object was filled by Gson
        val url = StringBuilder(url ?: "")
        // True until the first "?" is appended.
        var flag = true
        params.forEach { param ->
            when {
                url.contains("?") -> url.append("&" + param.first + "=").append(param.second)
                flag -> url.append("?" + param.first + "=").append(param.second)
                    .run { flag = false }
                else -> url.append("&" + param.first + "=").append(param.second)
            }
        }
        // With no params the url comes back unchanged.
        return url.toString()
    }
}

/*
 * Holds one drug search hit; as an ISearchResult its name is drugName and its type is always
 * "disease".
 */
package cn.dorvebex.drug.model

data class DrugNet(
    var id: String,
    var generalId: String,
    var drugName: String,
    var corporation: String?,
    var drugType: String,
    var isLocked: Boolean,
    var isYuanyan: Int,
    var page: Int
) : ISearchResult {
    override fun getName(): String = drugName
    override fun getType(): String = "disease"
}

/*
 * A mutable filter option: a display name and a selection flag that stays false until setSelect
 * changes it.
 */
package cn.dorvebex.guideline.model;

/**
 * 指南列表的年份 / 类型筛选项: 显示名称与是否选中
 */
public class GuidelineListOtherData {

    private String name;
    private boolean select;

    /**
     * The no-argument constructor leaves name null.
     */
    public GuidelineListOtherData() {
    }

    public GuidelineListOtherData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

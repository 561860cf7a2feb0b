/*
 * Holds one complaint reason's title and a selected flag, which starts false and changes only
 * through setSelect.
 */
package cn.dorvebex.medkb.topic.bean;

/**
 * PS：投诉理由—一个可选的理由及是否选中
 */
public class ComplaintChooseBean {

    private String title;
    private boolean select;

    public ComplaintChooseBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

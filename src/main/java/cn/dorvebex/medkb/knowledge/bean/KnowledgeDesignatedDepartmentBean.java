package cn.dorvebex.medkb.knowledge.bean;

/**
 * A department chip on the knowledge search page, and whether it is the chosen filter.
 */
public class KnowledgeDesignatedDepartmentBean {

    private String name;
    private int id;
    private boolean select;

    public KnowledgeDesignatedDepartmentBean(String name, int id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

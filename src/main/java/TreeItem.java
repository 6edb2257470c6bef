import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the record tree. Types: 1 session, 2 schema, 3 table, partition or object,
 * 4 root, 5 schemas branch, 6 tables node, 7 plain folder, 8 refreshed folder,
 * 9 saved-ids branch, 10 saved id.
 */
class TreeItem extends DefaultMutableTreeNode {
    private int type;
    private int state;
    private int organization;
    private String attributes;
    private boolean member;

    TreeItem(Object userObject) {
        super(userObject);
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    /** 0 until the node has been opened. */
    int getState() {
        return state;
    }

    /** 1 for a partitioned table. */
    int getOrganization() {
        return organization;
    }

    void setOrganization(int organization) {
        this.organization = organization;
    }

    String getAttributes() {
        return attributes;
    }

    void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    /** Marks a partition: a member of its table. */
    void markMember() {
        member = true;
    }

    boolean isMember() {
        return member;
    }
}
